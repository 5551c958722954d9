// Stand-in for Minecraft's RandomSource: only named in shape updates.
package net.minecraft.util;

public interface RandomSource {
}
