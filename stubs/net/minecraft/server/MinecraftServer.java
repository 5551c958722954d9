// Stand-in for Minecraft's MinecraftServer: the Overworld and a level for each dimension file that the mods ship, saved in a world folder.
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class MinecraftServer {
	public final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
	private final Path worldFolder;

	/**
	 * Levels come from every dimension file found under the data folders on the classpath, unlike
	 * Minecraft, which takes them from the world's dimension registry.
	 */
	public MinecraftServer(Path worldFolder) throws Exception {
		this.worldFolder = worldFolder;
		addLevel(Level.OVERWORLD, -64, 384);
		for (URL url : Collections.list(getClass().getClassLoader().getResources("data"))) {
			Path data = Path.of(url.toURI());
			List<Path> files;
			try (Stream<Path> walk = Files.walk(data)) {
				files = walk.filter(file -> file.getParent().getFileName().toString().equals("dimension")).toList();
			}
			for (Path file : files) {
				String type = read(file).get("type").getAsString();
				JsonObject dimensionType = read(data.resolve(type.replace(":", "/dimension_type/") + ".json"));
				String name = file.getFileName().toString().replace(".json", "");
				addLevel(ResourceKey.create(Registries.DIMENSION, Identifier.fromNamespaceAndPath(data.relativize(file).getName(0).toString(), name)),
						dimensionType.get("min_y").getAsInt(), dimensionType.get("height").getAsInt());
			}
		}
	}

	private static JsonObject read(Path file) throws IOException {
		return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
	}

	private void addLevel(ResourceKey<Level> dimension, int minY, int height) {
		Identifier id = dimension.identifier();
		levels.put(dimension, new ServerLevel(this, dimension, minY, height, new DimensionDataStorage(worldFolder.resolve(id.namespace()).resolve(id.path()))));
	}

	public ServerLevel getLevel(ResourceKey<Level> dimension) {
		return levels.get(dimension);
	}

	public void save() throws IOException {
		for (ServerLevel level : levels.values()) level.getDataStorage().save();
	}
}
