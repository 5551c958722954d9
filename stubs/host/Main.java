// The example host: loads the mod from fabric.mod.json as Fabric Loader would, then lights a portal, travels both ways, saves and restarts.
package host;

import com.example.FloatingIslands;
import com.example.block.FloatingPortalBlock;
import com.example.portal.PortalLinkingStorage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.BlockColorRegistry;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public final class Main {
	/** Creates each `main` entrypoint that fabric.mod.json names and initializes it, then each `client` one. */
	public static void loadMods() throws Exception {
		JsonObject entrypoints;
		try (Reader reader = new InputStreamReader(Main.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
			entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
		}
		// Each entry is read as a bare class name, and a missing main or client list throws;
		// Fabric Loader also accepts entries given as an object with an adapter and a value, or as
		// a Class::member reference, and lets a list be absent.
		for (JsonElement name : entrypoints.getAsJsonArray("main")) ((ModInitializer) create(name)).onInitialize();
		// Client entrypoints run in the same process right after the main ones, whereas Fabric
		// Loader runs them only on a physical client.
		for (JsonElement name : entrypoints.getAsJsonArray("client")) {
			((ClientModInitializer) create(name)).onInitializeClient();
			System.out.println("Client entrypoint ran: " + name.getAsString());
		}
	}

	private static Object create(JsonElement className) throws Exception {
		return Class.forName(className.getAsString()).getDeclaredConstructor().newInstance();
	}

	/** A stone frame 4 wide along forward and 5 tall, its bottom-left corner at corner. */
	public static void buildFrame(Level level, BlockPos corner, Direction forward) {
		for (int w = 0; w < 4; w++)
			for (int h = 0; h < 5; h++)
				if (w == 0 || w == 3 || h == 0 || h == 4) level.setBlock(corner.relative(forward, w).above(h), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
	}

	/** Uses the player's item on the top face of the frame's bottom row, from inside the frame. */
	public static InteractionResult light(Player player, Level level, BlockPos corner, Direction forward) {
		BlockHitResult hit = new BlockHitResult(Direction.UP, corner.relative(forward));
		return UseBlockCallback.EVENT.invoker().interact(player, level, InteractionHand.MAIN_HAND, hit);
	}

	public static int countPortals(Level level, BlockPos corner, Direction forward) {
		int count = 0;
		for (int w = 0; w < 4; w++)
			for (int h = 0; h < 5; h++)
				if (level.getBlockState(corner.relative(forward, w).above(h)).getBlock() instanceof FloatingPortalBlock) count++;
		return count;
	}

	/** Ticks the entity until it is in the given dimension; returns the ticks taken, or -1 after 1000. */
	public static int tickUntilIn(Entity entity, ResourceKey<Level> dimension) {
		for (int ticks = 1; ticks <= 1000; ticks++) {
			entity.tick();
			if (entity.level.dimension().equals(dimension)) return ticks;
		}
		return -1;
	}

	public static void main(String[] args) throws Exception {
		BlockPos corner = new BlockPos(args.length > 2 ? Integer.parseInt(args[0]) : 100, args.length > 2 ? Integer.parseInt(args[1]) : 64,
				args.length > 2 ? Integer.parseInt(args[2]) : 50);
		Direction forward = args.length > 3 && args[3].equals("z") ? Direction.SOUTH : Direction.EAST;
		Path world = args.length > 4 ? Path.of(args[4]) : Files.createTempDirectory("world");

		loadMods();
		MinecraftServer server = new MinecraftServer(world);
		ServerLevel overworld = server.getLevel(Level.OVERWORLD);
		System.out.println("Server started in " + world + " with levels " + server.levels.keySet().stream().map(ResourceKey::identifier).toList());

		buildFrame(overworld, corner, forward);
		BlockPos base = corner.relative(forward).above(1);
		ServerPlayer player = new ServerPlayer(overworld, new Vec3(base.getX() + 0.5, base.getY(), base.getZ() + 0.5));
		player.mainHandItem = new ItemStack(Items.FLINT_AND_STEEL);
		InteractionResult result = light(player, overworld, corner, forward);
		BlockState portal = overworld.getBlockState(base);
		System.out.printf("Lit the %s frame at %s: %s; %d portal blocks with axis %s; flint and steel damage %d%n", forward.getAxis(), corner, result,
				countPortals(overworld, corner, forward), portal.getValue(FloatingPortalBlock.AXIS), player.mainHandItem.getDamageValue());
		System.out.printf("Portal tint: %08x%n", BlockColorRegistry.get(portal.getBlock()).get(0).colorInWorld(portal, overworld, base));

		// The stand-in generates no terrain: a stone platform around the scaled target stands in for an island.
		ServerLevel islands = server.getLevel(FloatingIslands.FLOATING_ISLANDS_KEY);
		int targetX = Math.round(base.getX() / 10f), targetZ = Math.round(base.getZ() / 10f);
		for (BlockPos pos : BlockPos.betweenClosed(targetX - 4, corner.getY(), targetZ - 4, targetX + 4, corner.getY(), targetZ + 4))
			islands.setBlock(pos, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
		System.out.printf("Player enters the portal at %s, scaled target (%d, %d)%n", base, targetX, targetZ);

		int ticks = tickUntilIn(player, FloatingIslands.FLOATING_ISLANDS_KEY);
		BlockPos farBase = player.blockPosition();
		BlockPos farCorner = farBase.relative(forward.getOpposite()).above(-1);
		System.out.printf("After %d ticks: in %s at %s; far frame built at %s with %d portal blocks%n", ticks, player.level.dimension().identifier(),
				player.position, farCorner, countPortals(islands, farCorner, forward));
		ticks = tickUntilIn(player, Level.OVERWORLD);
		System.out.printf("After %d more ticks: back in %s at %s%n", ticks, player.level.dimension().identifier(), player.position);

		server.save();
		PortalLinkingStorage links = PortalLinkingStorage.get(new MinecraftServer(world));
		System.out.println("After a restart on " + world + ":");
		for (PortalLinkingStorage.DimensionalBlockPos link : new PortalLinkingStorage.DimensionalBlockPos[] {
				links.getDestination(base, Level.OVERWORLD), links.getDestination(farBase, FloatingIslands.FLOATING_ISLANDS_KEY) })
			System.out.println(link == null ? "  no link" : "  link to " + link.dimension + " " + link.pos);
	}
}
