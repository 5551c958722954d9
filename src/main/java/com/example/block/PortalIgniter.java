/*
 * Hooks Fabric's block-use event so that flint and steel in the main hand, used on the server on
 * stone or on air beside stone, places fire, takes one point of durability, and tries to light a
 * portal around that fire. The portal attempt tries an east–west frame and then a north–south
 * frame. It walks outward from the fire to find stone pillars and up and down to find the
 * interior, checks the rows, pillars and interior, and only then fills the interior with portal
 * blocks. Any other use returns PASS to normal handling.
 */
package com.example.block;

import com.example.FloatingIslands;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class PortalIgniter {
	public static void register() {
		UseBlockCallback.EVENT.register((player, level, hand, hitResult) -> {
			// Acts only on the server; returning SUCCESS there ends the event, so the normal
			// flint-and-steel action does not also run.
			if (!(player instanceof ServerPlayer serverPlayer)) return InteractionResult.PASS;
			if (level.isClientSide()) return InteractionResult.PASS;

			BlockPos pos = hitResult.getBlockPos();
			BlockState state = level.getBlockState(pos);

			if (state.is(Blocks.STONE)) {
				// The main-hand item is checked whichever hand triggered the event.
				ItemStack stack = player.getMainHandItem();
				if (!stack.is(Items.FLINT_AND_STEEL)) return InteractionResult.PASS;

				// Fire goes on the clicked face, and only into air.
				BlockPos firePos = pos.relative(hitResult.getDirection());
				if (!level.getBlockState(firePos).isAir()) return InteractionResult.PASS;

				level.setBlock(firePos, Blocks.FIRE.defaultBlockState(), Block.UPDATE_ALL);
				// Takes one point of durability; the break callback does nothing.
				stack.hurtAndBreak(1, (ServerLevel) level, serverPlayer, p -> {});

				tryCreatePortal(level, firePos);
				return InteractionResult.SUCCESS;
			}

			if (state.isAir()) {
				ItemStack stack = player.getMainHandItem();
				if (!stack.is(Items.FLINT_AND_STEEL)) return InteractionResult.PASS;

				// Must have at least one adjacent stone block
				boolean hasFrame = false;
				for (Direction d : Direction.values()) {
					if (level.getBlockState(pos.relative(d)).is(Blocks.STONE)) { hasFrame = true; break; }
				}
				if (!hasFrame) return InteractionResult.PASS;

				level.setBlock(pos, Blocks.FIRE.defaultBlockState(), Block.UPDATE_ALL);
				stack.hurtAndBreak(1, (ServerLevel) level, serverPlayer, p -> {});

				tryCreatePortal(level, pos);
				return InteractionResult.SUCCESS;
			}

			return InteractionResult.PASS;
		});
	}

	private static void tryCreatePortal(Level level, BlockPos firePos) {
		// EAST tries a frame lying along X, and SOUTH one lying along Z; the direction's axis
		// becomes the portal's AXIS value.
		for (Direction dir : new Direction[]{Direction.EAST, Direction.SOUTH}) {
			// Walk along the portal axis to find the two stone pillars
			Direction opposite = dir.getOpposite();

			BlockPos.MutableBlockPos scan = firePos.mutable();
			// Walks at most 21 open cells; the cell where the walk stops must be stone. For
			// example, fire at x=5 with stone at x=3 and x=7 gives pillars 3 and 7 and an interior
			// 3 wide.
			for (int leftDist = 0; isAirOrFire(level, scan) && leftDist < 21; leftDist++) scan.move(opposite);
			if (!isPortalFrame(level, scan)) continue;
			BlockPos leftPillar = scan.immutable();

			scan = firePos.mutable();
			for (int rightDist = 0; isAirOrFire(level, scan) && rightDist < 21; rightDist++) scan.move(dir);
			if (!isPortalFrame(level, scan)) continue;
			BlockPos rightPillar = scan.immutable();

			// Walk down from firePos to find interior bottom
			int interiorBottom = firePos.getY();
			int downDist = 0;
			// Height is measured only in the fire's column, with each walk capped at 23 steps.
			while (isAirOrFire(level, new BlockPos(firePos.getX(), interiorBottom - 1, firePos.getZ())) && downDist < 23) {
				interiorBottom--; downDist++;
			}

			// Walk up from firePos to find interior top
			int interiorTop = firePos.getY();
			int upDist = 0;
			while (isAirOrFire(level, new BlockPos(firePos.getX(), interiorTop + 1, firePos.getZ())) && upDist < 23) {
				interiorTop++; upDist++;
			}

			int interiorHeight = interiorTop - interiorBottom + 1;
			// The interior must be at least 2 tall; the width only needs one open cell.
			if (interiorHeight < 2) continue;

			// Validate bottom frame row
			if (!checkRow(level, leftPillar, rightPillar, dir, interiorBottom - 1)) continue;

			// Validate top frame row
			if (!checkRow(level, leftPillar, rightPillar, dir, interiorTop + 1)) continue;

			// Validate both side pillars over the interior's full height
			if (!checkPillar(level, leftPillar, interiorBottom, interiorTop) || !checkPillar(level, rightPillar, interiorBottom, interiorTop)) continue;

			// Validate interior is all air, fire or portal blocks
			if (!checkInterior(level, leftPillar, rightPillar, dir, interiorBottom, interiorTop)) continue;

			Direction.Axis axis = dir.getAxis();
			BlockState portalState = FloatingIslands.FLOATING_PORTAL.defaultBlockState().setValue(FloatingPortalBlock.AXIS, axis);
			BlockPos.MutableBlockPos m = leftPillar.relative(dir).mutable();
			// Fills every column from just past the left pillar up to the right pillar over the
			// full interior height, replacing the fire.
			while (!m.immutable().equals(rightPillar)) {
				for (int y = interiorBottom; y <= interiorTop; y++) {
					level.setBlock(new BlockPos(m.getX(), y, m.getZ()), portalState, Block.UPDATE_ALL);
				}
				m.move(dir);
			}
			return;
		}
	}

	private static boolean checkRow(Level level, BlockPos left, BlockPos right, Direction dir, int y) {
		BlockPos.MutableBlockPos m = left.relative(dir).mutable();
		// The loop ends when it reaches right, which lies along dir from left because both pillars
		// came from walking that axis.
		while (!m.immutable().equals(right)) {
			if (!isPortalFrame(level, new BlockPos(m.getX(), y, m.getZ()))) return false;
			m.move(dir);
		}
		return true;
	}

	private static boolean checkPillar(Level level, BlockPos pillar, int bottomY, int topY) {
		for (int y = bottomY; y <= topY; y++) {
			if (!isPortalFrame(level, new BlockPos(pillar.getX(), y, pillar.getZ()))) return false;
		}
		return true;
	}

	private static boolean checkInterior(Level level, BlockPos left, BlockPos right, Direction dir, int bottomY, int topY) {
		BlockPos.MutableBlockPos m = left.relative(dir).mutable();
		while (!m.immutable().equals(right)) {
			for (int y = bottomY; y <= topY; y++) {
				if (!isAirOrFire(level, new BlockPos(m.getX(), y, m.getZ()))) return false;
			}
			m.move(dir);
		}
		return true;
	}

	private static boolean isPortalFrame(Level level, BlockPos pos) {
		// Only plain stone counts as frame, the same rule used by FloatingPortalBlock.
		return level.getBlockState(pos).is(Blocks.STONE);
	}

	private static boolean isAirOrFire(Level level, BlockPos pos) {
		BlockState state = level.getBlockState(pos);
		// Portal blocks count as open, so a frame that already holds portal blocks still passes
		// every check.
		return state.isAir() || state.is(Blocks.FIRE) || state.getBlock() instanceof FloatingPortalBlock;
	}
}
