// Stand-in for the Bukkit 1.12.2 API (written for this project; not Bukkit source).
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Base class of a plug-in's main class.
 *
 * <p>Loader contract: the server constructs the main class (named by plugin.yml's "main") through
 * its public no-arg constructor, then immediately calls
 * {@link #init(Server, PluginDescriptionFile, File, File, ClassLoader)} once, before any other
 * method. It then calls {@link #onLoad()}, later {@link #setEnabled(boolean) setEnabled(true)}
 * (which calls {@link #onEnable()}) and at shutdown {@code setEnabled(false)} (which calls
 * {@link #onDisable()}). Until init has run, getServer/getDescription/getLogger etc. return null.
 */
public abstract class JavaPlugin implements Plugin {

    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;
    private File file;
    private ClassLoader classLoader;
    private Logger logger;
    private boolean enabled;
    private File configFile;

    public JavaPlugin() {
    }

    /**
     * Gives the plug-in its environment; called by the server's loader right after construction.
     *
     * @param server the running server
     * @param description the parsed plugin.yml
     * @param dataFolder the plug-in's data folder (e.g. plugins/&lt;name&gt;); not created here
     * @param file the plug-in jar
     * @param classLoader the loader that loaded the jar; used by {@link #getResource(String)}
     * @throws IllegalStateException if called a second time
     */
    public final void init(Server server, PluginDescriptionFile description, File dataFolder, File file,
            ClassLoader classLoader) {
        if (this.server != null) {
            throw new IllegalStateException("Plugin already initialized");
        }
        if (server == null || description == null || dataFolder == null || classLoader == null) {
            throw new IllegalArgumentException("server, description, dataFolder and classLoader are required");
        }
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
        this.file = file;
        this.classLoader = classLoader;
        this.logger = Logger.getLogger(description.getName());
        this.configFile = new File(dataFolder, "config.yml");
    }

    @Override
    public final Server getServer() {
        return server;
    }

    @Override
    public final PluginDescriptionFile getDescription() {
        return description;
    }

    @Override
    public final File getDataFolder() {
        return dataFolder;
    }

    /** A logger named after the plug-in. */
    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public final String getName() {
        return description.getName();
    }

    /** Reads a file bundled in the jar through the plug-in's class loader; null if absent. */
    @Override
    public InputStream getResource(String filename) {
        if (filename == null) {
            throw new IllegalArgumentException("Filename cannot be null");
        }
        try {
            URL url = classLoader.getResource(filename);
            if (url == null) {
                return null;
            }
            URLConnection connection = url.openConnection();
            connection.setUseCaches(false);
            return connection.getInputStream();
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * Switches the plug-in on or off. A change calls {@link #onEnable()} or {@link #onDisable()};
     * setting the current state again does nothing. The flag is set before the callback runs.
     */
    public final void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    @Override
    public void onLoad() {
    }

    @Override
    public void onEnable() {
    }

    @Override
    public void onDisable() {
    }

    @Override
    public String toString() {
        return description == null ? getClass().getName() : description.getFullName();
    }
}
