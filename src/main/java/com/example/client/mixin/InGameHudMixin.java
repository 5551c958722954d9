/*
 * Declares a mixin on the local player class that adds no members or injections.
 */
package com.example.client.mixin;

import net.minecraft.client.player.LocalPlayer;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(LocalPlayer.class)
public abstract class InGameHudMixin {
}
