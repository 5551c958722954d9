// Stand-in for Minecraft's LevelReader: a level as shape updates read it.
package net.minecraft.world.level;

public interface LevelReader extends BlockGetter {
}
