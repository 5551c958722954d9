// Stand-in for Minecraft's GameRules: the two portal delay rules at their default values.
package net.minecraft.world.level.gamerules;

public class GameRules {
	public static final Rule<Integer> PLAYERS_NETHER_PORTAL_DEFAULT_DELAY = new Rule<>(80);
	public static final Rule<Integer> PLAYERS_NETHER_PORTAL_CREATIVE_DELAY = new Rule<>(1);

	public <T> T get(Rule<T> rule) {
		return rule.defaultValue();
	}

	public record Rule<T>(T defaultValue) {
	}
}
