// Stand-in for Minecraft's ServerLevel: a level of the server with its loaded chunks, heightmap, game rules and saved data.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
	private final MinecraftServer server;
	private final GameRules gameRules = new GameRules();
	private final DimensionDataStorage dataStorage;

	public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, int minY, int height, DimensionDataStorage dataStorage) {
		super(dimension, minY, height);
		this.server = server;
		this.dataStorage = dataStorage;
	}

	public MinecraftServer getServer() {
		return server;
	}

	public void getChunk(int chunkX, int chunkZ) {
		loadedChunks.add(chunk(chunkX, chunkZ));
	}

	public ChunkSource getChunkSource() {
		return (chunkX, chunkZ) -> loadedChunks.contains(chunk(chunkX, chunkZ));
	}

	/**
	 * This scans the column from the top for the first block with collision and ignores the
	 * heightmap type, unlike Minecraft, which reads the chunk's stored heightmap.
	 */
	public int getHeight(Heightmap.Types type, int x, int z) {
		for (int y = getMinY() + getHeight() - 1; y >= getMinY(); y--) {
			if (getBlockState(new BlockPos(x, y, z)).isSolid()) return y + 1;
		}
		return getMinY();
	}

	public GameRules getGameRules() {
		return gameRules;
	}

	public DimensionDataStorage getDataStorage() {
		return dataStorage;
	}

	public interface ChunkSource {
		boolean hasChunk(int chunkX, int chunkZ);
	}
}
