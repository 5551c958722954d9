// Stand-in for Minecraft's BlockAndTintGetter: a level as tint sources read it.
package net.minecraft.client.renderer.block;

import net.minecraft.world.level.BlockGetter;

public interface BlockAndTintGetter extends BlockGetter {
}
