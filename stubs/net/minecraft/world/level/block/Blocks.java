// Stand-in for Minecraft's Blocks: the vanilla blocks that the mod names, and the block registry.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
	public static final Map<ResourceKey<Block>, Block> REGISTRY = new HashMap<>();
	public static final Block AIR = vanilla("air", BlockBehaviour.Properties.of().noCollision());
	public static final Block STONE = vanilla("stone", BlockBehaviour.Properties.of());
	public static final Block FIRE = vanilla("fire", BlockBehaviour.Properties.of().noCollision());

	private static Block vanilla(String path, BlockBehaviour.Properties properties) {
		return register(ResourceKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("minecraft", path)), Block::new, properties);
	}

	/**
	 * The plain map lets a repeated key replace the old block, while Minecraft's registry rejects
	 * duplicates.
	 */
	public static Block register(ResourceKey<Block> key, Function<BlockBehaviour.Properties, Block> factory, BlockBehaviour.Properties properties) {
		Block block = factory.apply(properties);
		REGISTRY.put(key, block);
		return block;
	}
}
