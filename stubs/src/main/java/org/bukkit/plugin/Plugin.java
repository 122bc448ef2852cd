// Stand-in for the Bukkit 1.12.2 API (written for this project; not Bukkit source).
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.util.logging.Logger;

import org.bukkit.Server;

/** A loaded plug-in. Plug-ins extend {@link org.bukkit.plugin.java.JavaPlugin}. */
public interface Plugin {

    String getName();

    PluginDescriptionFile getDescription();

    Server getServer();

    /** The folder for the plug-in's own files (it may not exist yet). */
    File getDataFolder();

    /** A resource bundled in the plug-in jar, or null if there is none. */
    InputStream getResource(String filename);

    Logger getLogger();

    boolean isEnabled();

    void onLoad();

    void onEnable();

    void onDisable();
}
