package nl.cybenex.bukkit.lefthandmap;

import java.util.ArrayList;

import org.bukkit.ChunkSnapshot;

/**
 * The snapshots of the loaded chunks of one region, in no particular order.
 */
public class ChunkSnapshotArray extends ArrayList<ChunkSnapshot> {
}
