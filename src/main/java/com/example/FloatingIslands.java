/*
 * Registers the floating portal block and creates the key for the floating islands dimension, both
 * as static fields set when the class loads. On mod start it calls ModDimensions.register and then
 * PortalIgniter.register, and logs a message. FloatingPortalBlock uses these fields to build
 * portal sheets and to tell which side of a trip it is on.
 */
package com.example;

import com.example.block.FloatingPortalBlock;
import com.example.block.PortalIgniter;
import com.example.dimension.ModDimensions;

import net.fabricmc.api.ModInitializer;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FloatingIslands implements ModInitializer {
	public static final String MOD_ID = "floating-islands";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	public static final ResourceKey<Block> FLOATING_PORTAL_KEY = ResourceKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath(MOD_ID, "floating_portal"));
	/**
	 * A hardness of -1 makes the block unbreakable by mining, and 3600000 gives it bedrock-level
	 * blast resistance. Every state emits light level 11.
	 */
	public static final Block FLOATING_PORTAL = Blocks.register(
			FLOATING_PORTAL_KEY,
			FloatingPortalBlock::new,
			BlockBehaviour.Properties.of()
					.strength(-1.0F, 3600000.0F)
					.lightLevel(state -> 11)
					.noOcclusion()
					.randomTicks()
					.sound(SoundType.GLASS)
	);

	/**
	 * FloatingPortalBlock compares a level's dimension against this key to choose the direction
	 * and the scale of a trip.
	 */
	public static final ResourceKey<Level> FLOATING_ISLANDS_KEY = ResourceKey.create(
			Registries.DIMENSION,
			Identifier.fromNamespaceAndPath(MOD_ID, "floating_islands")
	);

	@Override
	public void onInitialize() {
		// Dimension registration runs before the igniter callback is hooked.
		ModDimensions.register();
		PortalIgniter.register();

		LOGGER.info("Floating Islands Mod loaded!");
	}
}
