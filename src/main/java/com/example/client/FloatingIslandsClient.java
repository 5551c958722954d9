/*
 * Registers a client-side tint source for the mod's floating portal block, so the block's tinted
 * faces are drawn in one fixed color wherever they appear.
 */
package com.example.client;

import com.example.FloatingIslands;

import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.BlockColorRegistry;
import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class FloatingIslandsClient implements ClientModInitializer {

    /**
     * Packed as ARGB, so the leading FF byte makes the tint fully opaque.
     */
    private static final int PORTAL_COLOR = 0xFF00FFFF;

    @Override
    public void onInitializeClient() {
        // Both tint methods return the same constant, so the block looks the same in a loaded
        // level and where only a block state is given, with no level or position.
        BlockColorRegistry.register(List.of(new BlockTintSource() {
            @Override
            public int colorInWorld(BlockState state, BlockAndTintGetter level,
                    BlockPos pos) {
                return PORTAL_COLOR;
            }

            @Override
            public int color(BlockState state) {
                return PORTAL_COLOR;
            }
        }), new Block[] { FloatingIslands.FLOATING_PORTAL });
    }
}
