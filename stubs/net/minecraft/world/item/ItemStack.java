// Stand-in for Minecraft's ItemStack: one item that takes damage and is used up at its maximum damage.
package net.minecraft.world.item;

import java.util.function.Consumer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class ItemStack {
	private final Item item;
	private int damage;
	private boolean empty;

	public ItemStack(Item item) {
		this.item = item;
	}

	public boolean is(Item other) {
		return !empty && item == other;
	}

	public int getDamageValue() {
		return damage;
	}

	public void hurtAndBreak(int amount, ServerLevel level, ServerPlayer player, Consumer<Item> onBreak) {
		damage += amount;
		if (damage >= item.maxDamage) {
			empty = true;
			onBreak.accept(item);
		}
	}
}
