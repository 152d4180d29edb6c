// Stand-in for the Bukkit server API.
package org.bukkit;

public interface ChunkSnapshot {

    int getX();

    int getZ();

    /** The y of the highest non-air block in the column; x and z are 0 to 15 within the chunk. */
    int getHighestBlockYAt(int x, int z);

    Material getBlockType(int x, int y, int z);

}
