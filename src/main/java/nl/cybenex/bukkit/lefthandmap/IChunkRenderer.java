/*
 * Declares a renderer that turns a ChunkSnapshotArray and an output File into a BufferedImage,
 * usable as a BiFunction because apply simply forwards both arguments to render.
 */
package nl.cybenex.bukkit.lefthandmap;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.BiFunction;

public interface IChunkRenderer extends BiFunction<ChunkSnapshotArray, File, BufferedImage> {

    int CHUNK_SIZE = 16;
    int REGION_SIZE = 32;

    BufferedImage render(ChunkSnapshotArray chunks, File outputFile);

    default BufferedImage apply(ChunkSnapshotArray chunks, File outputFile) {
        return render(chunks, outputFile);
    }

}
