// Stand-in for Minecraft's DimensionType: only named as a key's type.
package net.minecraft.world.level.dimension;

public class DimensionType {
}
