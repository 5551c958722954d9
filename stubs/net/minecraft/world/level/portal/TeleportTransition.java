// Stand-in for Minecraft's TeleportTransition: where a teleport goes, and what runs after it.
package net.minecraft.world.level.portal;

import java.util.Set;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import org.slf4j.LoggerFactory;

public record TeleportTransition(ServerLevel newLevel, Vec3 position, Vec3 deltaMovement, float yRot, float xRot, Set<?> relatives, PostTransition postTransition) {
	/**
	 * This logs a line where Minecraft plays the portal sound.
	 */
	public static final PostTransition PLAY_PORTAL_SOUND = entity -> LoggerFactory.getLogger("host")
			.info("Portal sound at {} in {}", entity.position, entity.level.dimension().identifier());

	public interface PostTransition {
		void onTransition(Entity entity);
	}
}
