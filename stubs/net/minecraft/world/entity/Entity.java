// Stand-in for Minecraft's Entity: a level, a position, rotations, and a tick that takes it through portals.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Portal;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.Vec3;

public class Entity {
	private static final int PORTAL_COOLDOWN = 20;

	public ServerLevel level;
	public Vec3 position;
	private float yRot, xRot;
	private PortalProcessor portalProcess;
	private int portalCooldown;

	public Entity(ServerLevel level, Vec3 position) {
		this.level = level;
		this.position = position;
	}

	public float getYRot() {
		return yRot;
	}

	public float getXRot() {
		return xRot;
	}

	public BlockPos blockPosition() {
		return new BlockPos((int) Math.floor(position.x()), (int) Math.floor(position.y()), (int) Math.floor(position.z()));
	}

	/**
	 * This ignores allowPassengers and checks only the cooldown, unlike Minecraft, where riding
	 * and being alive also count.
	 */
	public boolean canUsePortal(boolean allowPassengers) {
		return portalCooldown == 0;
	}

	public void setAsInsidePortal(Portal portal, BlockPos pos) {
		if (portalProcess == null || portalProcess.portal != portal) portalProcess = new PortalProcessor(portal);
		portalProcess.entryPosition = pos.immutable();
		portalProcess.insidePortalThisTick = true;
	}

	public void tick() {
		if (portalCooldown > 0) portalCooldown--;
		BlockPos feet = blockPosition();
		// Only the block at the feet gets entityInside, unlike Minecraft, which calls it for each
		// block the bounding box touches.
		level.getBlockState(feet).entityInside(level, feet, this);
		PortalProcessor process = portalProcess;
		if (process == null) return;
		if (!process.insidePortalThisTick) {
			portalProcess = null;
			return;
		}
		process.insidePortalThisTick = false;
		if (process.portalTime++ < process.portal.getPortalTransitionTime(level, this)) return;
		portalProcess = null;
		TeleportTransition transition = process.portal.getPortalDestination(level, this, process.entryPosition);
		if (transition == null) return;
		level = transition.newLevel();
		position = transition.position();
		yRot = transition.yRot();
		xRot = transition.xRot();
		portalCooldown = PORTAL_COOLDOWN;
		transition.postTransition().onTransition(this);
	}
}
