// Stand-in for Minecraft's DimensionDataStorage: saved data kept in memory and written as JSON files in one folder.
package net.minecraft.world.level.storage;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class DimensionDataStorage {
	private final Path folder;
	private final Map<SavedDataType<?>, SavedData> cache = new HashMap<>();

	public DimensionDataStorage(Path folder) {
		this.folder = folder;
	}

	@SuppressWarnings("unchecked")
	public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
		return (T) cache.computeIfAbsent(type, key -> {
			try {
				Path file = file(type);
				// A JSON file is read where Minecraft reads an NBT file, and dataFixType is never
				// used, so no data fixing runs.
				return Files.exists(file) ? type.codec().decode(JsonParser.parseString(Files.readString(file))) : type.constructor().get();
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		});
	}

	public void save() throws IOException {
		for (Map.Entry<SavedDataType<?>, SavedData> entry : cache.entrySet()) {
			if (entry.getValue().isDirty()) write(entry.getKey(), entry.getValue());
		}
	}

	@SuppressWarnings("unchecked")
	private <T extends SavedData> void write(SavedDataType<T> type, SavedData data) throws IOException {
		Path file = file(type);
		Files.createDirectories(file.getParent());
		Files.writeString(file, new GsonBuilder().setPrettyPrinting().create().toJson(type.codec().encode((T) data)));
		data.setDirty(false);
	}

	private Path file(SavedDataType<?> type) {
		return folder.resolve(type.id().namespace()).resolve(type.id().path() + ".json");
	}
}
