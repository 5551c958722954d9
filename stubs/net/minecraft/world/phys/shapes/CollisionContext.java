// Stand-in for Minecraft's CollisionContext: only named in shape callbacks.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
}
