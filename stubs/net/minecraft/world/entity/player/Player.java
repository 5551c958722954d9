// Stand-in for Minecraft's Player: abilities and the item in the main hand.
package net.minecraft.world.entity.player;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public abstract class Player extends Entity {
	private final Abilities abilities = new Abilities();
	public ItemStack mainHandItem;

	protected Player(ServerLevel level, Vec3 position) {
		super(level, position);
	}

	public Abilities getAbilities() {
		return abilities;
	}

	/**
	 * Null when unset, unlike Minecraft, which returns an empty stack.
	 */
	public ItemStack getMainHandItem() {
		return mainHandItem;
	}

	public static class Abilities {
		public boolean invulnerable;
	}
}
