// Stand-in for the Bukkit 1.12.2 API (written for this project; not Bukkit source).
package org.bukkit.plugin;

import java.util.Set;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;

/** Knows the plug-ins, their event listeners and the registered permissions. */
public interface PluginManager {

    /** The plug-in with this name (exact, as in its plugin.yml), or null. */
    Plugin getPlugin(String name);

    Plugin[] getPlugins();

    /**
     * Registers every method of the listener annotated with {@link org.bukkit.event.EventHandler}
     * that takes a single {@link Event} subtype (methods of any visibility, including private
     * ones, declared on the listener's class). Each is called for that event type and its
     * subtypes, in order of {@link org.bukkit.event.EventPriority}, skipping cancelled events when
     * ignoreCancelled is set.
     */
    void registerEvents(Listener listener, Plugin plugin);

    /** Calls the registered handlers for the event; exceptions from handlers are logged, not thrown. */
    void callEvent(Event event);

    /** A snapshot of the registered permissions. */
    Set<Permission> getPermissions();

    /** Throws IllegalArgumentException if a permission with the same name is already registered. */
    void addPermission(Permission permission);
}
