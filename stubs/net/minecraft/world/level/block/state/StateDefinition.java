// Stand-in for Minecraft's StateDefinition: a block's properties, and its state with each at its first value.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public record StateDefinition<O, S>(S any) {
	public static class Builder<O, S> {
		private final Map<EnumProperty<?>, Object> values = new HashMap<>();

		public Builder<O, S> add(EnumProperty<?>... properties) {
			for (EnumProperty<?> property : properties) values.put(property, property.type().getEnumConstants()[0]);
			return this;
		}

		public StateDefinition<O, S> create(O owner, BiFunction<O, Map<EnumProperty<?>, Object>, S> factory) {
			return new StateDefinition<>(factory.apply(owner, Map.copyOf(values)));
		}
	}
}
