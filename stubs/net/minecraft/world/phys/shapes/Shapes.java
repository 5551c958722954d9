// Stand-in for Minecraft's Shapes: the empty shape.
package net.minecraft.world.phys.shapes;

public final class Shapes {
	public static VoxelShape empty() {
		return new VoxelShape(0, 0, 0, 0, 0, 0);
	}
}
