// Stand-in for Minecraft's Items: the item that lights a portal.
package net.minecraft.world.item;

public final class Items {
	public static final Item FLINT_AND_STEEL = new Item(64);
}
