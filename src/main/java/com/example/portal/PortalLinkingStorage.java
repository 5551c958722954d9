/*
 * Keeps a persistent, two-way table of linked portal positions across dimensions. The table is
 * stored as saved data in the overworld's data storage, so every dimension shares one instance.
 * Links are held in memory as nested maps and turned into a flat list of entries when saved.
 * Callers look up the saved instance with get, add pairs with createLink, and resolve a portal
 * with getDestination.
 */
package com.example.portal;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class PortalLinkingStorage extends SavedData {

    private static final String DATA_NAME = "floating_islands_portal_links";

    /**
     * Keyed first by the source dimension's identifier, then by the source block position packed
     * with BlockPos.asLong, so a lookup needs the exact block position that was linked.
     */
    private final Map<Identifier, Map<Long, DimensionalBlockPos>> portalLinks = new HashMap<>();

    public static class DimensionalBlockPos {
        public final Identifier dimension;
        public final BlockPos pos;

        public DimensionalBlockPos(Identifier dimension, BlockPos pos) {
            this.dimension = dimension;
            this.pos = pos;
        }
    }

    /**
     * A flat form of one map entry, used only so the codec can read and write the nested map as a
     * list.
     */
    private record LinkEntry(Identifier fromDim, long fromPos, DimensionalBlockPos dest) {
    }

    private static final Codec<DimensionalBlockPos> DIM_POS_CODEC = RecordCodecBuilder.create(instance -> instance
            .group(
                    Identifier.CODEC.fieldOf("dimension").forGetter(d -> d.dimension),
                    BlockPos.CODEC.fieldOf("pos").forGetter(d -> d.pos))
            .apply(instance, DimensionalBlockPos::new));

    private static final Codec<LinkEntry> LINK_ENTRY_CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Identifier.CODEC.fieldOf("fromDim").forGetter(e -> e.fromDim),
            Codec.LONG.fieldOf("fromPos").forGetter(e -> e.fromPos),
            DIM_POS_CODEC.fieldOf("dest").forGetter(e -> e.dest)).apply(instance, LinkEntry::new));

    private static final Codec<List<LinkEntry>> LINKS_CODEC = Codec.list(LINK_ENTRY_CODEC);

    /**
     * Decoding rebuilds the nested map entry by entry, and a later entry with the same dimension
     * and position replaces an earlier one. Encoding walks HashMaps, so the saved list follows no
     * fixed order.
     */
    private static final Codec<PortalLinkingStorage> STORAGE_CODEC = LINKS_CODEC
            .xmap(
                    entries -> {
                        PortalLinkingStorage storage = new PortalLinkingStorage();
                        for (LinkEntry entry : entries) {
                            storage.portalLinks.computeIfAbsent(entry.fromDim, k -> new HashMap<>())
                                    .put(entry.fromPos, entry.dest);
                        }
                        return storage;
                    },
                    storage -> {
                        List<LinkEntry> entries = new ArrayList<>();
                        for (Map.Entry<Identifier, Map<Long, DimensionalBlockPos>> dimEntry : storage.portalLinks
                                .entrySet()) {
                            for (Map.Entry<Long, DimensionalBlockPos> linkEntry : dimEntry.getValue().entrySet()) {
                                entries.add(new LinkEntry(
                                        dimEntry.getKey(),
                                        linkEntry.getKey(),
                                        linkEntry.getValue()));
                            }
                        }
                        return entries;
                    });

    private static final SavedDataType<PortalLinkingStorage> TYPE = new SavedDataType<>(
            Identifier.fromNamespaceAndPath("floatingislands", "floating_islands_portal_links"),
            PortalLinkingStorage::new,
            STORAGE_CODEC,
            null);

    /**
     * Always uses the overworld's storage, so a call from any dimension returns the same instance.
     * It falls back to the given level only when the server has no overworld.
     */
    public static PortalLinkingStorage get(ServerLevel level) {
        ServerLevel overworld = level.getServer().getLevel(Level.OVERWORLD);
        if (overworld == null)
            overworld = level;

        return overworld.getDataStorage().computeIfAbsent(TYPE);
    }

    /**
     * With no overworld, this returns a new instance that no data storage holds, so links added to
     * it are not saved.
     */
    public static PortalLinkingStorage get(MinecraftServer server) {
        ServerLevel overworld = server.getLevel(Level.OVERWORLD);
        if (overworld == null)
            return new PortalLinkingStorage();

        return overworld.getDataStorage().computeIfAbsent(TYPE);
    }

    /**
     * Links are stored in both directions. For example, linking overworld (10,64,5) to floating
     * islands (0,100,0) lets either position resolve to the other. setDirty marks the data for
     * writing on the next save.
     */
    public void createLink(BlockPos posA, ResourceKey<Level> dimA, BlockPos posB, ResourceKey<Level> dimB) {
        addLink(posA, dimA, posB, dimB);
        addLink(posB, dimB, posA, dimA);
        this.setDirty();
    }

    /**
     * Replaces any link already stored for the same source position in that dimension.
     */
    private void addLink(BlockPos fromPos, ResourceKey<Level> fromDim, BlockPos toPos, ResourceKey<Level> toDim) {
        portalLinks.computeIfAbsent(fromDim.identifier(), k -> new HashMap<>())
                .put(fromPos.asLong(), new DimensionalBlockPos(toDim.identifier(), toPos));
    }

    /**
     * Returns null when the dimension has no links or when this exact position was never linked.
     */
    public DimensionalBlockPos getDestination(BlockPos portalPos, ResourceKey<Level> currentDim) {
        Map<Long, DimensionalBlockPos> dimLinks = portalLinks.get(currentDim.identifier());
        if (dimLinks == null)
            return null;
        return dimLinks.get(portalPos.asLong());
    }
}
