// Stand-in for the Bukkit server API: only the materials that the example and the tests place.
package org.bukkit;

public enum Material {
    /**
     * Only six materials here, unlike Bukkit's full enum.
     */
    AIR, GLASS, GRASS_BLOCK, SAND, STONE, WATER
}
