// Stand-in for Minecraft's ScheduledTickAccess: only named in shape updates.
package net.minecraft.world.level;

public interface ScheduledTickAccess {
}
