// Stand-in for Minecraft's Heightmap: the heightmap type that the mod reads.
package net.minecraft.world.level.levelgen;

public class Heightmap {
	public enum Types { MOTION_BLOCKING }
}
