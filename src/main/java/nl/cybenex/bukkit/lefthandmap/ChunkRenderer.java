/*
 * Paints one region as a PNG: each snapshot goes to its slot in the region square, and each column
 * takes the colour of its highest block. That colour is found by material name among the config's
 * "r, g, b" strings. The image is saved to the given file and returned; LeftHandMapPlugin.instance
 * must be set first.
 */
package nl.cybenex.bukkit.lefthandmap;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.bukkit.ChunkSnapshot;

public class ChunkRenderer implements IChunkRenderer {

    @Override
    public BufferedImage render(ChunkSnapshotArray chunks, File outputFile) {
        // ARGB pixels start at zero, which is fully transparent, so columns without a colour stay
        // see-through.
        BufferedImage image = new BufferedImage(REGION_SIZE * CHUNK_SIZE, REGION_SIZE * CHUNK_SIZE, BufferedImage.TYPE_INT_ARGB);
        Map<String, String> colorMap = LeftHandMapPlugin.instance.config.colorMap;
        // Each colour is parsed once per region rather than once per block column.
        Map<String, Integer> argbByName = new HashMap<>();
        for (ChunkSnapshot chunk : chunks) {
            // floorMod keeps negative chunks in range: chunk -1 lands in the last slot,
            // REGION_SIZE - 1, not at -1 as % would give.
            int left = Math.floorMod(chunk.getX(), REGION_SIZE) * CHUNK_SIZE;
            int top = Math.floorMod(chunk.getZ(), REGION_SIZE) * CHUNK_SIZE;
            for (int x = 0; x < CHUNK_SIZE; x++) {
                for (int z = 0; z < CHUNK_SIZE; z++) {
                    // A material with no colour entry gives null, which computeIfAbsent does not
                    // store, so that pixel is skipped.
                    Integer argb = argbByName.computeIfAbsent(chunk.getBlockType(x, chunk.getHighestBlockYAt(x, z), z).name(),
                            name -> parse(colorMap.get(name)));
                    if (argb != null) {
                        image.setRGB(left + x, top + z, argb);
                    }
                }
            }
        }
        outputFile.getParentFile().mkdirs();
        try {
            ImageIO.write(image, "png", outputFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return image;
    }

    private static Integer parse(String color) {
        if (color == null) {
            return null;
        }
        String[] rgb = color.split(",");
        return new Color(Integer.parseInt(rgb[0].trim()), Integer.parseInt(rgb[1].trim()), Integer.parseInt(rgb[2].trim())).getRGB();
    }

}
