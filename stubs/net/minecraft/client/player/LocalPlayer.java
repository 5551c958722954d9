// Stand-in for Minecraft's LocalPlayer: a mixin target only.
package net.minecraft.client.player;

public class LocalPlayer {
}
