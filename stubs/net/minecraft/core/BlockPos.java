// Stand-in for Minecraft's BlockPos: integer block coordinates, equal by value.
package net.minecraft.core;

import com.google.gson.JsonArray;
import com.mojang.serialization.Codec;
import java.util.ArrayList;
import java.util.List;

public class BlockPos {
	public static final Codec<BlockPos> CODEC = Codec.of(pos -> {
		JsonArray array = new JsonArray();
		array.add(pos.x);
		array.add(pos.y);
		array.add(pos.z);
		return array;
	}, json -> {
		JsonArray array = json.getAsJsonArray();
		return new BlockPos(array.get(0).getAsInt(), array.get(1).getAsInt(), array.get(2).getAsInt());
	});

	protected int x, y, z;

	public BlockPos(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public int getX() { return x; }
	public int getY() { return y; }
	public int getZ() { return z; }

	public BlockPos relative(Direction direction) {
		return relative(direction, 1);
	}

	public BlockPos relative(Direction direction, int distance) {
		return new BlockPos(x + direction.x * distance, y + direction.y * distance, z + direction.z * distance);
	}

	public BlockPos above(int distance) {
		return relative(Direction.UP, distance);
	}

	public MutableBlockPos mutable() {
		return new MutableBlockPos(x, y, z);
	}

	public BlockPos immutable() {
		return new BlockPos(x, y, z);
	}

	public long asLong() {
		return ((long) x & 0x3FFFFFF) << 38 | ((long) z & 0x3FFFFFF) << 12 | (y & 0xFFF);
	}

	/**
	 * Each position is a new BlockPos kept in a list; Minecraft's version reuses one
	 * MutableBlockPos, so callers there must call immutable() to keep a position.
	 */
	public static Iterable<BlockPos> betweenClosed(int x1, int y1, int z1, int x2, int y2, int z2) {
		List<BlockPos> positions = new ArrayList<>();
		for (int z = z1; z <= z2; z++)
			for (int y = y1; y <= y2; y++)
				for (int x = x1; x <= x2; x++) positions.add(new BlockPos(x, y, z));
		return positions;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof BlockPos pos && pos.x == x && pos.y == y && pos.z == z;
	}

	@Override
	public int hashCode() {
		return Long.hashCode(asLong());
	}

	@Override
	public String toString() {
		return "(" + x + ", " + y + ", " + z + ")";
	}

	public static class MutableBlockPos extends BlockPos {
		public MutableBlockPos(int x, int y, int z) {
			super(x, y, z);
		}

		public MutableBlockPos move(Direction direction) {
			x += direction.x;
			y += direction.y;
			z += direction.z;
			return this;
		}
	}
}
