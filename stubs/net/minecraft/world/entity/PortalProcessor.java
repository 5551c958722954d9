// Stand-in for Minecraft's PortalProcessor: the portal that an entity stands in, where, and for how many ticks.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Portal;

public class PortalProcessor {
	final Portal portal;
	BlockPos entryPosition;
	int portalTime;
	boolean insidePortalThisTick;

	PortalProcessor(Portal portal) {
		this.portal = portal;
	}
}
