/*
 * Base class for event listeners that get their plugin and other fields through injection. inject
 * takes the Plugin out of the supplied objects and passes the list to Injector for field
 * injection. load then registers this object with the server's plugin manager, so inject must run
 * before load.
 */
package ru.telberix.core.listener;

import java.util.List;
import java.util.logging.Logger;

import lombok.Getter;

import org.bukkit.plugin.Plugin;

import ru.telberix.core.utils.FindTypeInObjects;
import ru.telberix.core.utils.injects.InjectReference;
import ru.telberix.core.utils.injects.Injector;

public class Listener implements org.bukkit.event.Listener, InjectReference {

    @Getter
    private final Logger logger;

    private final org.bukkit.event.Listener listener = new org.bukkit.event.Listener() {
    };

    private Plugin plugin;

    public Listener() {
        this.logger = Logger.getLogger(this.getClass().getSimpleName());
    }

    @Override
    public void inject(List<Object> injects) throws IllegalAccessException {
        Plugin plugin = new FindTypeInObjects<Plugin>().find(Plugin.class, injects);
        // When the list holds no Plugin, any plugin set earlier stays in place.
        if (plugin != null) {
            this.plugin = plugin;
        }

        Injector.inject(this, injects);
    }

    public void load() {
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }
}
