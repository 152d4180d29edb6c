// Stand-in for the Bukkit server API: the host sets the data folder before it calls onEnable.
package org.bukkit.plugin.java;

import java.io.File;

public abstract class JavaPlugin {

    /**
     * Set by the host here, whereas Bukkit's loader sets it.
     */
    public File dataFolder;

    public void onEnable() {
    }

    public void onDisable() {
    }

    public File getDataFolder() {
        return dataFolder;
    }

}
