// Stand-in for Minecraft's InsideBlockEffectApplier: only named in entityInside.
package net.minecraft.world.entity;

public interface InsideBlockEffectApplier {
}
