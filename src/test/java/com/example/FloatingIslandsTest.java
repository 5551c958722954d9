/*
 * Checks the mod's start-up wiring after Main.loadMods has run each main and then each client
 * entrypoint named in fabric.mod.json, once for the whole class. It covers the registered portal
 * block and its default axis, the use-block listener that lets flint and steel on a lone stone
 * still place fire, and the portal's tint. Each test builds a new server on its own temporary
 * world directory, so block changes in one test do not carry into the next.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.block.FloatingPortalBlock;
import host.Main;
import java.nio.file.Path;
import net.fabricmc.fabric.api.client.rendering.v1.BlockColorRegistry;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FloatingIslandsTest {
	private static final BlockPos STONE = new BlockPos(0, 64, 0);

	@TempDir
	Path world;

	@BeforeAll
	static void start() throws Exception {
		// Registrations made by the entrypoints live in static registries and events, so one load
		// serves every test in the class.
		Main.loadMods();
	}

	@Test
	void startRegistersThePortalBlockAndTheIgniter() throws Exception {
		// Looks the block up by its namespaced id instead of through
		// FloatingIslands.FLOATING_PORTAL, so the test proves it was registered under
		// floating-islands:floating_portal.
		Block portal = Blocks.REGISTRY.get(ResourceKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("floating-islands", "floating_portal")));
		assertInstanceOf(FloatingPortalBlock.class, portal);
		assertEquals(Direction.Axis.X, portal.defaultBlockState().getValue(FloatingPortalBlock.AXIS));

		ServerLevel level = new MinecraftServer(world).getLevel(Level.OVERWORLD);
		level.setBlock(STONE, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
		ServerPlayer player = new ServerPlayer(level, Vec3.ZERO);
		player.mainHandItem = new ItemStack(Items.FLINT_AND_STEEL);
		// A hit on the top face of the stone aims at the air block above it, which is where the
		// fire is expected.
		BlockHitResult top = new BlockHitResult(Direction.UP, STONE);
		// A lone stone is no portal frame, yet the listener still answers SUCCESS and places fire
		// instead of passing.
		assertEquals(InteractionResult.SUCCESS, UseBlockCallback.EVENT.invoker().interact(player, level, InteractionHand.MAIN_HAND, top));
		assertTrue(level.getBlockState(STONE.above(1)).is(Blocks.FIRE));
		// One use costs one point of durability on a stack that started undamaged.
		assertEquals(1, player.mainHandItem.getDamageValue());
	}

	@Test
	void clientTintsThePortalInTheWorldAndAlone() throws Exception {
		ServerLevel level = new MinecraftServer(world).getLevel(Level.OVERWORLD);
		BlockState portal = FloatingIslands.FLOATING_PORTAL.defaultBlockState();
		level.setBlock(STONE, portal, Block.UPDATE_ALL);
		// Index 0 is the first tint source registered for the portal; get gives an empty list for
		// an unregistered block, so this call fails if nothing was registered.
		BlockTintSource tint = BlockColorRegistry.get(FloatingIslands.FLOATING_PORTAL).get(0);
		// The level-aware call and the state-only call must give the same packed colour, so the
		// tint may not depend on position or neighbours.
		assertEquals(0xFF00FFFF, tint.colorInWorld(level.getBlockState(STONE), level, STONE));
		assertEquals(0xFF00FFFF, tint.color(portal));
	}
}
