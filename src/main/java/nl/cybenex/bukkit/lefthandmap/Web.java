package nl.cybenex.bukkit.lefthandmap;

import java.io.File;

import spark.Service;

public class Web {

    private Service service;

    public void onEnable() {
        service = Service.ignite();
        Mover.exportResource("index.html", new File(LeftHandMapPlugin.instance.rootDir, "index.html"));
        service.port(LeftHandMapPlugin.instance.config.port);
        // Serves files straight from the plugin root, so the index.html exported above must land
        // there first.
        service.externalStaticFileLocation(LeftHandMapPlugin.instance.rootDir.getPath());
        service.init();
    }

    public void onDisable() {
        // Throws if onEnable never ran, since service is only set there.
        service.stop();
        // stop only starts the shutdown; wait for it so that the port is free when the plugin is off.
        service.awaitStop();
    }

}
