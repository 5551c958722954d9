/*
 * Exercises travel through a lit portal between the overworld and the floating islands level:
 * entities are carried across, a far portal is found or built, and links are stored both ways in
 * PortalLinkingStorage and survive a save. Before each test, a fresh server gets an east-facing
 * frame at CORNER, which a player standing in it lights with flint and steel. BASE at (2001, 1000)
 * maps to the islands target (200, 100), and the tests give that spot a stone island or an
 * existing portal to land on. The remaining cases cover a broken far portal, a missing level, a
 * broken source and the player delay.
 */
package com.example.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.FloatingIslands;
import com.example.portal.PortalLinkingStorage;
import host.Main;
import java.nio.file.Path;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FloatingPortalBlockTest {
	/**
	 * CORNER is the frame's bottom-left stone; BASE, one block east and one up, is the lowest
	 * portal block and the position the links store and return entities to.
	 */
	private static final BlockPos CORNER = new BlockPos(2000, 64, 1000), BASE = new BlockPos(2001, 65, 1000);
	/**
	 * The centre of BASE's block, so an entity or player created here stands inside the portal.
	 */
	private static final Vec3 IN_PORTAL = new Vec3(2001.5, 65, 1000.5);

	@TempDir
	Path world;
	private MinecraftServer server;
	private ServerLevel overworld, islands;
	private ServerPlayer player;

	@BeforeAll
	static void start() throws Exception {
		Main.loadMods();
	}

	@BeforeEach
	void lightPortal() throws Exception {
		server = new MinecraftServer(world);
		overworld = server.getLevel(Level.OVERWORLD);
		islands = server.getLevel(FloatingIslands.FLOATING_ISLANDS_KEY);
		player = new ServerPlayer(overworld, IN_PORTAL);
		player.mainHandItem = new ItemStack(Items.FLINT_AND_STEEL);
		Main.buildFrame(overworld, CORNER, Direction.EAST);
		Main.light(player, overworld, CORNER, Direction.EAST);
	}

	/** The stand-in has no terrain: an island of stone around the scaled target (200, 100). */
	private void island() {
		// Nine by nine stones at y 64, x 196 to 204 and z 96 to 104, that is the target plus or
		// minus 4, the area the far portal is expected within.
		for (BlockPos pos : BlockPos.betweenClosed(196, 64, 96, 204, 64, 104)) islands.setBlock(pos, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
	}

	/**
	 * Looks up where a portal block at from in the given level leads, using the shared linking
	 * storage.
	 */
	private PortalLinkingStorage.DimensionalBlockPos link(PortalLinkingStorage links, BlockPos from, ServerLevel level) {
		return links.getDestination(from, level.dimension());
	}

	@Test
	void tripBuildsAndLinksAFarPortalAndComesBackToTheSource() {
		island();
		Entity entity = new Entity(overworld, IN_PORTAL);
		// A plain entity changes level on its first tick in the portal, unlike a player, who waits
		// (see playersWaitTheirPortalDelay).
		assertEquals(1, Main.tickUntilIn(entity, islands.dimension()));
		// The entity lands on the far portal's lowest block, so the far frame's corner is one
		// block west and one down, the same offset CORNER has from BASE.
		BlockPos far = entity.blockPosition(), farCorner = far.relative(Direction.WEST).above(-1);
		// 6 is the whole interior, 2 wide by 3 tall, filled with portal blocks.
		assertEquals(6, Main.countPortals(islands, farCorner, Direction.EAST));
		// The stone at width 3, height 4 is the frame's top-right corner, showing the far frame
		// was built in full.
		assertTrue(islands.getBlockState(farCorner.relative(Direction.EAST, 3).above(4)).is(Blocks.STONE));
		// The target (200, 100) is BASE (2001, 1000) divided by ten and rounded, the same way
		// Main.main computes it; the far portal must sit within 4 blocks of it on both axes.
		assertTrue(Math.abs(far.getX() - 200) <= 4 && Math.abs(far.getZ() - 100) <= 4, far.toString());
		// The storage is fetched through the overworld, yet it answers for positions in both
		// levels, as the two lookups below show.
		PortalLinkingStorage links = PortalLinkingStorage.get(overworld);
		assertEquals(far, link(links, BASE, overworld).pos);
		assertEquals(BASE, link(links, far, islands).pos);

		// Going back through the far portal must end at BASE, the source portal, not at a newly
		// built one.
		assertTrue(Main.tickUntilIn(entity, Level.OVERWORLD) > 0);
		assertEquals(BASE, entity.blockPosition());
	}

	@Test
	void brokenFarPortalIsRebuiltAndRelinked() {
		island();
		Entity first = new Entity(overworld, IN_PORTAL);
		first.tick();
		BlockPos far = first.blockPosition(), farCorner = far.relative(Direction.WEST).above(-1);
		// Removes the far frame's left stone beside the arrival block, which clears all six portal
		// blocks of that frame.
		islands.setBlock(far.relative(Direction.WEST), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
		assertEquals(0, Main.countPortals(islands, farCorner, Direction.EAST));

		Entity second = new Entity(overworld, IN_PORTAL);
		// The second trip must not follow the dead link: a new portal is built and BASE's link is
		// updated to point at it.
		second.tick();
		assertSame(islands, second.level);
		BlockPos rebuilt = second.blockPosition();
		assertEquals(6, Main.countPortals(islands, rebuilt.relative(Direction.WEST).above(-1), Direction.EAST));
		assertEquals(rebuilt, link(PortalLinkingStorage.get(overworld), BASE, overworld).pos);
	}

	@Test
	void aPortalStandingNearTheTargetIsUsedAndLinked() {
		// This trip starts in the islands level from an existing portal whose coordinates are
		// about a tenth of BASE's; the entity must arrive at BASE, and both directions get linked.
		BlockPos corner = new BlockPos(199, 70, 99), islandPortal = new BlockPos(200, 71, 99);
		Main.buildFrame(islands, corner, Direction.EAST);
		Main.light(player, islands, corner, Direction.EAST);
		Entity entity = new Entity(islands, new Vec3(200.5, 71, 99.5));
		entity.tick();
		assertSame(overworld, entity.level);
		assertEquals(BASE, entity.blockPosition());
		assertEquals(BASE, link(PortalLinkingStorage.get(overworld), islandPortal, islands).pos);
		assertEquals(islandPortal, link(PortalLinkingStorage.get(overworld), BASE, overworld).pos);
	}

	@Test
	void withoutTheIslandsLevelTheEntityStays() {
		// Removing the key from the server's level map leaves no destination level, and the tick
		// must then leave the entity as it is.
		server.levels.remove(FloatingIslands.FLOATING_ISLANDS_KEY);
		Entity entity = new Entity(overworld, IN_PORTAL);
		entity.tick();
		assertSame(overworld, entity.level);
		// The position is compared exactly, so even a small push out of the portal would fail this
		// test.
		assertEquals(IN_PORTAL, entity.position);
	}

	@Test
	void aSourceBrokenBeforeTheTeleportTickCancelsTheTrip() {
		overworld.setBlock(BASE, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
		// With the BASE block gone, getPortalDestination gives null, which is how a trip whose
		// source broke is called off at teleport time.
		assertNull(((FloatingPortalBlock) FloatingIslands.FLOATING_PORTAL).getPortalDestination(overworld, player, BASE));
	}

	@Test
	void playersWaitTheirPortalDelay() {
		// A plain player needs 81 ticks, while an invulnerable one below needs 2, so the wait
		// depends on the player's abilities.
		assertEquals(81, Main.tickUntilIn(player, islands.dimension()));
		ServerPlayer invulnerable = new ServerPlayer(overworld, IN_PORTAL);
		invulnerable.getAbilities().invulnerable = true;
		assertEquals(2, Main.tickUntilIn(invulnerable, islands.dimension()));
	}

	@Test
	void linksSurviveARestart() throws Exception {
		island();
		Entity entity = new Entity(overworld, IN_PORTAL);
		entity.tick();
		BlockPos far = entity.blockPosition();
		// Saving writes the links into the world directory, where a second server on the same path
		// can read them.
		server.save();

		PortalLinkingStorage links = PortalLinkingStorage.get(new MinecraftServer(world));
		assertEquals(far, link(links, BASE, overworld).pos);
		// Each link stores the target dimension's identifier along with the position, so a lookup
		// says which level to go to.
		assertEquals(islands.dimension().identifier(), link(links, BASE, overworld).dimension);
		assertEquals(BASE, link(links, far, islands).pos);
		assertEquals(overworld.dimension().identifier(), link(links, far, islands).dimension);
	}
}
