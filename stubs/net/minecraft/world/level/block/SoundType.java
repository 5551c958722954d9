// Stand-in for Minecraft's SoundType: only named as a block property.
package net.minecraft.world.level.block;

public class SoundType {
	public static final SoundType GLASS = new SoundType();
}
