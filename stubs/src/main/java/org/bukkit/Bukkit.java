// Stand-in for the Bukkit 1.12.2 API (written for this project; not Bukkit source).
package org.bukkit;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Static access to the running {@link Server}.
 *
 * <p>Contract: the server calls {@link #setServer(Server)} exactly once, before any plug-in is
 * loaded. A second call throws {@link UnsupportedOperationException}; a null argument throws
 * {@link IllegalArgumentException}. Every other static method delegates to that server (and
 * throws {@link NullPointerException} if none was set).
 */
public final class Bukkit {

    private static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    public static synchronized void setServer(Server newServer) {
        if (newServer == null) {
            throw new IllegalArgumentException("Server cannot be null");
        }
        if (server != null) {
            throw new UnsupportedOperationException("The server is already set");
        }
        server = newServer;
    }

    public static Player getPlayer(String name) {
        return server.getPlayer(name);
    }

    public static Player getPlayerExact(String name) {
        return server.getPlayerExact(name);
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        return server.getOnlinePlayers();
    }

    public static OfflinePlayer getOfflinePlayer(UUID id) {
        return server.getOfflinePlayer(id);
    }

    public static World getWorld(String name) {
        return server.getWorld(name);
    }

    public static List<World> getWorlds() {
        return server.getWorlds();
    }

    public static int broadcastMessage(String message) {
        return server.broadcastMessage(message);
    }

    public static Inventory createInventory(InventoryHolder owner, int size, String title) {
        return server.createInventory(owner, size, title);
    }

    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }

    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }
}
