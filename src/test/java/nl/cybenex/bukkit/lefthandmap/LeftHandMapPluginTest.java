package nl.cybenex.bukkit.lefthandmap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;

import javax.imageio.ImageIO;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.StandInWorld;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

class LeftHandMapPluginTest {

    @TempDir
    File dataFolder;

    LeftHandMapPlugin plugin = new LeftHandMapPlugin();

    @BeforeEach
    void setUpServer() {
        // Blocks at (0, 0) and (17, 3) lie in chunks 0 and 1 of region 0_0, and (-1, -1) and (-16,
        // -1) both lie in chunk (-1, -1), hence region -1_-1.
        StandInWorld world = new StandInWorld("world");
        world.setBlock(0, 60, 0, Material.STONE);
        world.setBlock(0, 64, 0, Material.GRASS_BLOCK);
        world.setBlock(17, 64, 3, Material.SAND);
        world.setBlock(-1, 62, -1, Material.WATER);
        world.setBlock(-16, 60, -1, Material.STONE);
        world.setBlock(-16, 70, -1, Material.GLASS);
        StandInWorld nether = new StandInWorld("nether");
        nether.setBlock(5, 30, 5, Material.STONE);
        // Bukkit.worlds is static, so worlds from an earlier test must be dropped.
        Bukkit.worlds.clear();
        Bukkit.worlds.add(world);
        Bukkit.worlds.add(nether);
        plugin.dataFolder = dataFolder;
    }

    @Test
    void startServesTheMapAndStopFreesThePort() throws Exception {
        int port = freePort();
        writeConfig("{\"port\": " + port + "}");
        plugin.onEnable();

        assertTrue(get(port, "/").contains("regions.json"));
        JsonObject regions = new JsonParser().parse(get(port, "/regions.json")).getAsJsonObject();
        // Regions appear in the order their chunks were first set.
        assertEquals("[[0,0],[-1,-1]]", regions.get("world").toString());
        assertEquals("[[0,0]]", regions.get("nether").toString());
        try (InputStream in = url(port, "/world/-1_-1.png").openStream()) {
            // A region image is full size even when only one chunk holds blocks.
            assertEquals(512, ImageIO.read(in).getWidth());
        }

        plugin.onDisable();
        // Binding the port again throws unless onDisable released it.
        new ServerSocket(port).close();
    }

    @Test
    void regionImagesHaveTheTopBlocksColoursInPlace() throws Exception {
        int port = freePort();
        writeConfig("{\"port\": " + port + "}");
        plugin.onEnable();
        get(port, "/");
        plugin.onDisable();

        BufferedImage positive = ImageIO.read(new File(dataFolder, "world/0_0.png"));
        assertEquals(512, positive.getHeight());
        assertEquals(new Color(127, 178, 56).getRGB(), positive.getRGB(0, 0));
        // Block x 17 is column 1 of chunk 1, so it is pixel 16 + 1.
        assertEquals(new Color(247, 233, 163).getRGB(), positive.getRGB(17, 3));
        // >>> 24 takes the alpha byte; zero means nothing was painted in that empty column.
        assertEquals(0, positive.getRGB(1, 0) >>> 24);
        BufferedImage negative = ImageIO.read(new File(dataFolder, "world/-1_-1.png"));
        // Block (-1, -1) is column 15 of chunk -1, the region's last slot, hence pixel 511 on both
        // axes.
        assertEquals(new Color(64, 64, 255).getRGB(), negative.getRGB(511, 511));
        // Glass has no colour entry, so its column stays transparent over the stone below it.
        assertEquals(0, negative.getRGB(496, 511) >>> 24);
    }

    @Test
    void writtenSettingsTakeEffectAfterAnEditAndRestart() throws Exception {
        // With no config.json yet, the defaults are written and the server uses the default port
        // 25566.
        plugin.onEnable();
        get(25566, "/");
        plugin.onDisable();
        File configFile = new File(dataFolder, "config.json");
        JsonObject config = new JsonParser().parse(new String(Files.readAllBytes(configFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals("[\"world\",\"nether\"]", config.get("worlds").toString());
        assertEquals(ChunkRenderer.class.getName(), config.get("rendererClass").getAsString());
        assertEquals("112, 112, 112", config.getAsJsonObject("colorMap").get("STONE").getAsString());

        int port = freePort();
        config.addProperty("port", port);
        config.add("worlds", new JsonParser().parse("[\"nether\"]"));
        config.getAsJsonObject("colorMap").addProperty("STONE", "1, 2, 3");
        writeConfig(config.toString());
        // Deleting this image shows that the restart does not render a world dropped from the
        // config.
        assertTrue(new File(dataFolder, "world/0_0.png").delete());
        plugin.onEnable();

        assertEquals("{\"nether\":[[0,0]]}", new JsonParser().parse(get(port, "/regions.json")).toString());
        plugin.onDisable();
        assertFalse(new File(dataFolder, "world/0_0.png").exists());
        // The edited stone colour reaches the nether's only block at (5, 5).
        assertEquals(new Color(1, 2, 3).getRGB(), ImageIO.read(new File(dataFolder, "nether/0_0.png")).getRGB(5, 5));
    }

    private void writeConfig(String json) throws Exception {
        Files.write(new File(dataFolder, "config.json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private static URL url(int port, String path) throws Exception {
        return new URL("http://localhost:" + port + path);
    }

    /** Waits for the web server, which starts in the background. */
    private static String get(int port, String path) throws Exception {
        // Only refused connections retry, up to 50 tries 100 ms apart; other failures, such as an
        // HTTP error, propagate at once.
        for (int tries = 1; ; tries++) {
            try (Scanner scanner = new Scanner(url(port, path).openStream(), "UTF-8")) {
                // The \A delimiter makes the whole body one token.
                return scanner.useDelimiter("\\A").next();
            } catch (ConnectException e) {
                if (tries == 50) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

}
