// Stand-in for the Bukkit server API: the server's worlds, which the host sets.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

public final class Bukkit {

    public static final List<World> worlds = new ArrayList<>();

    private Bukkit() {
    }

    public static List<World> getWorlds() {
        return worlds;
    }

    public static World getWorld(String name) {
        return worlds.stream().filter(world -> world.getName().equals(name)).findFirst().orElse(null);
    }

}
