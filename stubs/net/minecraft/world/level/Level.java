// Stand-in for Minecraft's Level: blocks kept in a map between min Y and min Y + height; changes update the neighbours' shapes.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Level implements LevelReader, ScheduledTickAccess, BlockAndTintGetter {
	public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.fromNamespaceAndPath("minecraft", "overworld"));

	private final Map<BlockPos, BlockState> blocks = new HashMap<>();
	protected final Set<Long> loadedChunks = new HashSet<>();
	private final ResourceKey<Level> dimension;
	private final int minY, height;

	protected Level(ResourceKey<Level> dimension, int minY, int height) {
		this.dimension = dimension;
		this.minY = minY;
		this.height = height;
	}

	public ResourceKey<Level> dimension() {
		return dimension;
	}

	/**
	 * Always false in this stub.
	 */
	public boolean isClientSide() {
		return false;
	}

	public int getMinY() {
		return minY;
	}

	public int getHeight() {
		return height;
	}

	protected static long chunk(int chunkX, int chunkZ) {
		return (long) chunkX << 32 | chunkZ & 0xFFFFFFFFL;
	}

	@Override
	public BlockState getBlockState(BlockPos pos) {
		BlockState state = blocks.get(pos);
		return state == null ? Blocks.AIR.defaultBlockState() : state;
	}

	/**
	 * Flags are ignored and all six neighbours always get shape updates, unlike Minecraft, where
	 * the flags choose which updates run.
	 */
	public boolean setBlock(BlockPos pos, BlockState state, int flags) {
		if (pos.getY() < minY || pos.getY() >= minY + height) return false;
		loadedChunks.add(chunk(pos.getX() >> 4, pos.getZ() >> 4));
		if (getBlockState(pos).equals(state)) return false;
		if (state.isAir()) blocks.remove(pos);
		else blocks.put(pos.immutable(), state);
		for (Direction direction : Direction.values()) {
			BlockPos neighborPos = pos.relative(direction);
			BlockState neighbor = getBlockState(neighborPos);
			BlockState updated = neighbor.updateShape(this, neighborPos, direction.getOpposite(), pos, state);
			if (!updated.equals(neighbor)) setBlock(neighborPos, updated, flags);
		}
		return true;
	}
}
