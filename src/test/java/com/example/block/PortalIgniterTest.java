/*
 * Covers how the use-block listener lights portals. Flint and steel used on the inside of a closed
 * 4-by-5 stone frame fills its 2-by-3 interior with portal blocks whose axis follows the frame.
 * Other items, players that are not server players, and hits that are not on the frame's bottom
 * row all pass. An open or blocked frame leaves only fire, and breaking a frame stone removes the
 * portal. Each test gets a fresh server and a player holding undamaged flint and steel.
 */
package com.example.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Main;
import java.nio.file.Path;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PortalIgniterTest {
	/**
	 * OTHER sits 20 blocks west of CORNER, so a frame built there never shares stones with one at
	 * CORNER.
	 */
	private static final BlockPos CORNER = new BlockPos(0, 64, 0), OTHER = new BlockPos(-20, 64, 0);
	private static final Direction EAST = Direction.EAST;

	private ServerLevel level;
	private ServerPlayer player;

	@BeforeAll
	static void start() throws Exception {
		Main.loadMods();
	}

	@BeforeEach
	void setUp(@TempDir Path world) throws Exception {
		level = new MinecraftServer(world).getLevel(Level.OVERWORLD);
		player = new ServerPlayer(level, Vec3.ZERO);
		player.mainHandItem = new ItemStack(Items.FLINT_AND_STEEL);
	}

	@Test
	void xAndZFramesFillWithPortalBlocksOfTheirAxis() {
		for (Direction forward : new Direction[] { EAST, Direction.SOUTH }) {
			BlockPos corner = forward == EAST ? CORNER : OTHER;
			Main.buildFrame(level, corner, forward);
			assertEquals(InteractionResult.SUCCESS, Main.light(player, level, corner, forward));
			assertEquals(6, Main.countPortals(level, corner, forward));
			// The block at width 1, height 3 is the top-left portal block; its axis must be X for
			// an east frame and Z for a south one.
			assertEquals(forward.getAxis(), level.getBlockState(corner.relative(forward).above(3)).getValue(FloatingPortalBlock.AXIS));
		}
		// Both lights were charged to the one shared stack, one point each.
		assertEquals(2, player.mainHandItem.getDamageValue());
	}

	@Test
	void passCasesChangeNoBlock() {
		Main.buildFrame(level, CORNER, EAST);
		ServerPlayer otherItem = new ServerPlayer(level, Vec3.ZERO);
		// Any item other than flint and steel must make the listener pass.
		otherItem.mainHandItem = new ItemStack(new Item(0));
		// An anonymous Player subclass is not a ServerPlayer, so it stands for a use that is not
		// made on the server.
		Player notOnServer = new Player(level, Vec3.ZERO) {};
		notOnServer.mainHandItem = new ItemStack(Items.FLINT_AND_STEEL);
		assertEquals(InteractionResult.PASS, Main.light(otherItem, level, CORNER, EAST));
		assertEquals(InteractionResult.PASS, Main.light(notOnServer, level, CORNER, EAST));
		// A hit on the west face of the bottom row, instead of its top, must pass even with flint
		// and steel.
		assertEquals(InteractionResult.PASS, use(new BlockHitResult(Direction.WEST, CORNER.relative(EAST))));
		// No frame is built at OTHER, so it is air and a hit there must pass.
		assertEquals(InteractionResult.PASS, use(new BlockHitResult(Direction.UP, OTHER)));
		// The bottom interior block is still air, so none of the pass cases placed fire.
		assertTrue(level.getBlockState(CORNER.relative(EAST).above(1)).isAir());
		assertTrue(level.getBlockState(OTHER).isAir());
		// The flint and steel used by use() is undamaged, so no pass case cost durability.
		assertEquals(0, player.mainHandItem.getDamageValue());
	}

	@Test
	void withoutAClosedFrameTheFireStays() {
		Main.buildFrame(level, CORNER, EAST);
		// Takes out the roof stone at width 2, leaving the frame at CORNER open.
		level.setBlock(CORNER.relative(EAST, 2).above(4), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
		Main.buildFrame(level, OTHER, EAST);
		// Fills both interior blocks at height 2, so the frame at OTHER is closed but its interior
		// is blocked.
		for (int w = 1; w <= 2; w++) level.setBlock(OTHER.relative(EAST, w).above(2), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
		for (BlockPos corner : new BlockPos[] { CORNER, OTHER }) {
			// Each frame still answers SUCCESS and keeps its fire, as on a lone stone, yet gets no
			// portal block.
			assertEquals(InteractionResult.SUCCESS, Main.light(player, level, corner, EAST));
			assertTrue(level.getBlockState(corner.relative(EAST).above(1)).is(Blocks.FIRE));
			assertEquals(0, Main.countPortals(level, corner, EAST));
		}
	}

	@Test
	void breakingAFrameBlockClearsThePortal() {
		Main.buildFrame(level, CORNER, EAST);
		Main.light(player, level, CORNER, EAST);
		assertEquals(6, Main.countPortals(level, CORNER, EAST));
		// Removes the left stone at height 2; every portal block in the frame must go, not only
		// the ones next to the broken stone.
		level.setBlock(CORNER.above(2), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
		assertEquals(0, Main.countPortals(level, CORNER, EAST));
	}

	/**
	 * Sends a hit through the same listener chain as Main.light, for hits that light cannot aim.
	 */
	private InteractionResult use(BlockHitResult hit) {
		return UseBlockCallback.EVENT.invoker().interact(player, level, InteractionHand.MAIN_HAND, hit);
	}
}
