/*
 * Loads config.json from the data folder, or writes the defaults there, and starts the web server.
 * It then renders every loaded chunk of each configured world into region PNGs and a regions.json
 * index. instance is set first because ChunkRenderer reads its colours through it. Any I/O or
 * reflection failure stops enabling as a RuntimeException, and onDisable hands off to the web
 * server.
 */
package nl.cybenex.bukkit.lefthandmap;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.plugin.java.JavaPlugin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class LeftHandMapPlugin extends JavaPlugin {

    public static LeftHandMapPlugin instance;

    public File rootDir;
    public LeftHandMapConfig config;

    private Web web;

    @Override
    public void onEnable() {
        instance = this;
        rootDir = getDataFolder();
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        File configFile = new File(rootDir, "config.json");
        try {
            if (configFile.exists()) {
                try (Reader reader = Files.newBufferedReader(configFile.toPath())) {
                    // Keys absent from the file keep their defaults: the tests write only a port
                    // and still get both worlds rendered.
                    config = gson.fromJson(reader, LeftHandMapConfig.class);
                }
            } else {
                // Written out so that the server owner has a file to edit.
                config = new LeftHandMapConfig();
                rootDir.mkdirs();
                try (Writer writer = Files.newBufferedWriter(configFile.toPath())) {
                    gson.toJson(config, writer);
                }
            }
            web = new Web();
            web.onEnable();
            render(gson);
        } catch (IOException | ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onDisable() {
        web.onDisable();
    }

    /**
     * Renders each region of each configured world to rootDir/world/regionX_regionZ.png, and lists
     * them in rootDir/regions.json for index.html.
     */
    private void render(Gson gson) throws IOException, ReflectiveOperationException {
        // The config names the renderer, which needs a public no-argument constructor; a class
        // that is not an IChunkRenderer fails with ClassCastException.
        IChunkRenderer renderer = (IChunkRenderer) Class.forName(config.rendererClass).getDeclaredConstructor().newInstance();
        Map<String, Object> rendered = new LinkedHashMap<>();
        for (String world : config.worlds) {
            Map<List<Integer>, ChunkSnapshotArray> regions = new LinkedHashMap<>();
            for (Chunk chunk : Bukkit.getWorld(world).getLoadedChunks()) {
                // floorDiv groups chunks by region, so chunk -1 falls in region -1, not 0. The
                // List key compares by content, and Gson writes it as [x, z].
                List<Integer> region = Arrays.asList(Math.floorDiv(chunk.getX(), IChunkRenderer.REGION_SIZE),
                        Math.floorDiv(chunk.getZ(), IChunkRenderer.REGION_SIZE));
                regions.computeIfAbsent(region, key -> new ChunkSnapshotArray()).add(chunk.getChunkSnapshot());
            }
            regions.forEach((region, chunks) -> renderer.render(chunks,
                    new File(rootDir, world + "/" + region.get(0) + "_" + region.get(1) + ".png")));
            rendered.put(world, regions.keySet());
        }
        // The index is rewritten whole on each enable, so a world dropped from the config leaves
        // it, though its old PNGs stay on disk.
        try (Writer writer = Files.newBufferedWriter(new File(rootDir, "regions.json").toPath())) {
            gson.toJson(rendered, writer);
        }
    }

}
