// Stand-in for the Bukkit server API: a world whose blocks the host sets. Every chunk that holds a
// block counts as loaded, and it is its own snapshot.
package org.bukkit;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandInWorld implements World {

    private final String name;
    private final Map<List<Integer>, StandInChunk> chunks = new LinkedHashMap<>();

    public StandInWorld(String name) {
        this.name = name;
    }

    public void setBlock(int x, int y, int z, Material material) {
        chunks.computeIfAbsent(Arrays.asList(x >> 4, z >> 4), key -> new StandInChunk(key.get(0), key.get(1)))
                .blocks[x & 15][y][z & 15] = material;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Chunk[] getLoadedChunks() {
        return chunks.values().toArray(new Chunk[0]);
    }

    private static class StandInChunk implements Chunk, ChunkSnapshot {

        private final int x;
        private final int z;
        private final Material[][][] blocks = new Material[16][256][16];

        StandInChunk(int x, int z) {
            this.x = x;
            this.z = z;
        }

        @Override
        public int getX() {
            return x;
        }

        @Override
        public int getZ() {
            return z;
        }

        @Override
        public ChunkSnapshot getChunkSnapshot() {
            // Returns the chunk itself, so later setBlock calls show through; Bukkit's
            // getChunkSnapshot instead captures a read-only copy of the chunk at that moment.
            return this;
        }

        @Override
        public int getHighestBlockYAt(int x, int z) {
            int y = 255;
            while (y > 0 && getBlockType(x, y, z) == Material.AIR) {
                y--;
            }
            return y;
        }

        @Override
        public Material getBlockType(int x, int y, int z) {
            Material material = blocks[x][y][z];
            return material == null ? Material.AIR : material;
        }

    }

}
