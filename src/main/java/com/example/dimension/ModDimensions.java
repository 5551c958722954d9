/*
 * Defines the resource keys for the floating islands dimension type and for the dimension itself,
 * both in the "floating-islands" namespace, so other code can refer to them by key.
 */
package com.example.dimension;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;

public class ModDimensions {

        public static final ResourceKey<DimensionType> FLOATING_ISLANDS_TYPE_KEY = ResourceKey.create(
                        Registries.DIMENSION_TYPE,
                        Identifier.fromNamespaceAndPath("floating-islands", "floating_islands_type"));

        public static final ResourceKey<Level> FLOATING_ISLANDS_KEY = ResourceKey.create(Registries.DIMENSION,
                        Identifier.fromNamespaceAndPath("floating-islands", "floating_islands"));

        /**
         * The body is empty; calling it only makes the JVM initialize this class, which creates
         * the static keys.
         */
        public static void register() {
        }
}
