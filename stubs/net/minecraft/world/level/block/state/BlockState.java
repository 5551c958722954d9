// Stand-in for Minecraft's BlockState: a block and its property values, equal by both.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public record BlockState(Block block, Map<EnumProperty<?>, Object> values) {
	public Block getBlock() {
		return block;
	}

	public boolean is(Block other) {
		return block == other;
	}

	public boolean isAir() {
		return block == Blocks.AIR;
	}

	/**
	 * Any non-empty collision shape counts as solid here, unlike Minecraft, which also weighs the
	 * shape's size.
	 */
	public boolean isSolid() {
		return !block.getCollisionShape(this, null, null, null).isEmpty();
	}

	@SuppressWarnings("unchecked")
	public <T extends Enum<T>> T getValue(EnumProperty<T> property) {
		if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
		return (T) values.get(property);
	}

	/**
	 * A property the state lacks is added here, where Minecraft throws.
	 */
	public <T extends Enum<T>> BlockState setValue(EnumProperty<T> property, T value) {
		Map<EnumProperty<?>, Object> changed = new HashMap<>(values);
		changed.put(property, value);
		return new BlockState(block, changed);
	}

	public BlockState updateShape(Level level, BlockPos pos, Direction direction, BlockPos neighborPos, BlockState neighborState) {
		return block.updateShape(this, level, level, pos, direction, neighborPos, neighborState, null);
	}

	public void entityInside(Level level, BlockPos pos, Entity entity) {
		block.entityInside(this, level, pos, entity, null, true);
	}
}
