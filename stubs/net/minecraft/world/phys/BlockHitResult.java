// Stand-in for Minecraft's BlockHitResult: the block that a use aims at, and the face it hits.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public record BlockHitResult(Direction direction, BlockPos pos) {
	public BlockPos getBlockPos() {
		return pos;
	}

	public Direction getDirection() {
		return direction;
	}
}
