// Stand-in for the Bukkit server: plays the host's part for the example. It sets up a world named
// "world", enables the plug-in with the data folder plugins/LeftHandMap and disables it on Enter.
package org.bukkit;

import java.io.File;
import java.io.IOException;

import nl.cybenex.bukkit.lefthandmap.LeftHandMapPlugin;

public class ExampleServer {

    public static void main(String[] args) throws IOException {
        StandInWorld world = new StandInWorld("world");
        // Region 0_0: grass around a lake with a sandy shore.
        for (int x = 0; x < 48; x++) {
            for (int z = 0; z < 32; z++) {
                double distance = Math.hypot(x - 30, z - 16);
                world.setBlock(x, 60, z, Material.STONE);
                world.setBlock(x, 64, z, distance < 8 ? Material.WATER : distance < 10 ? Material.SAND : Material.GRASS_BLOCK);
            }
        }
        // Region -1_-1: bare stone, partly under glass, which has no colour.
        for (int x = -32; x < 0; x++) {
            for (int z = -16; z < 0; z++) {
                world.setBlock(x, 60, z, x < -20 && z < -8 ? Material.GLASS : Material.STONE);
            }
        }
        Bukkit.worlds.add(world);

        LeftHandMapPlugin plugin = new LeftHandMapPlugin();
        plugin.dataFolder = new File("plugins/LeftHandMap");
        plugin.onEnable();
        System.out.println("The map is at http://localhost:" + plugin.config.port + "/ - press Enter to stop.");
        System.in.read();
        plugin.onDisable();
    }

}
