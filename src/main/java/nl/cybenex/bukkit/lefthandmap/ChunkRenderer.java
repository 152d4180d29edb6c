package nl.cybenex.bukkit.lefthandmap;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;

import javax.imageio.ImageIO;

import org.bukkit.ChunkSnapshot;

public class ChunkRenderer implements IChunkRenderer {

    @Override
    public BufferedImage render(ChunkSnapshotArray chunks, File outputFile) {
        BufferedImage image = new BufferedImage(REGION_SIZE * CHUNK_SIZE, REGION_SIZE * CHUNK_SIZE, BufferedImage.TYPE_INT_ARGB);
        Map<String, String> colorMap = LeftHandMapPlugin.instance.config.colorMap;
        for (ChunkSnapshot chunk : chunks) {
            int left = Math.floorMod(chunk.getX(), REGION_SIZE) * CHUNK_SIZE;
            int top = Math.floorMod(chunk.getZ(), REGION_SIZE) * CHUNK_SIZE;
            for (int x = 0; x < CHUNK_SIZE; x++) {
                for (int z = 0; z < CHUNK_SIZE; z++) {
                    String color = colorMap.get(chunk.getBlockType(x, chunk.getHighestBlockYAt(x, z), z).name());
                    if (color != null) {
                        String[] rgb = color.split(",");
                        image.setRGB(left + x, top + z, new Color(Integer.parseInt(rgb[0].trim()),
                                Integer.parseInt(rgb[1].trim()), Integer.parseInt(rgb[2].trim())).getRGB());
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

}
