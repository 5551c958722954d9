// Stand-in for Minecraft's Portal: what the host asks a portal block that an entity stands in.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.portal.TeleportTransition;

public interface Portal {
	int getPortalTransitionTime(ServerLevel level, Entity entity);

	TeleportTransition getPortalDestination(ServerLevel level, Entity entity, BlockPos pos);

	Transition getLocalTransition();

	enum Transition { CONFUSION, NONE }
}
