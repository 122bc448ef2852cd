// Stand-in for the Bukkit 1.12.2 API (written for this project; not Bukkit source).
package org.bukkit;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

/** The running server. Implemented by the server, not by plug-ins. */
public interface Server {

    String getServerName();

    int getMaxPlayers();

    Collection<? extends Player> getOnlinePlayers();

    /** An online player whose name starts with the given text (ignoring case); the exact match wins. */
    Player getPlayer(String name);

    /** The online player with exactly this name (ignoring case), or null. */
    Player getPlayerExact(String name);

    OfflinePlayer getOfflinePlayer(UUID id);

    World getWorld(String name);

    List<World> getWorlds();

    /** Sends the message to every online player (and the console); returns how many players got it. */
    int broadcastMessage(String message);

    /** A new chest-like inventory; size is a multiple of 9. */
    Inventory createInventory(InventoryHolder owner, int size, String title);

    BukkitScheduler getScheduler();

    PluginManager getPluginManager();

    ServicesManager getServicesManager();

    ScoreboardManager getScoreboardManager();
}
