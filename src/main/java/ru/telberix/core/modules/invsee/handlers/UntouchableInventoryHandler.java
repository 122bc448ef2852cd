/*
 * Keeps a list of players whose open inventory is read-only. While a player is listed, every click
 * they make is cancelled, and their next inventory close removes them. The enderchest command adds
 * players just after opening a view.
 */
package ru.telberix.core.modules.invsee.handlers;

import java.util.ArrayList;

import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;

import ru.telberix.core.listener.Listener;

public class UntouchableInventoryHandler extends Listener {

    /**
     * Duplicates are allowed. remove drops one occurrence only, so a player added twice stays
     * listed after a single close.
     */
    private final ArrayList<Player> watchingPlayers;

    public UntouchableInventoryHandler() {
        watchingPlayers = new ArrayList<>(/* capacity */ 8);
    }

    public void addPlayer(Player player) {
        watchingPlayers.add(player);
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        watchingPlayers.remove(event.getPlayer());
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        HumanEntity whoClicked = event.getWhoClicked();
        // The check scans the whole list. It does not look at which inventory was clicked, so
        // clicks in the player's own inventory are cancelled too.
        if (watchingPlayers.contains(whoClicked))
            event.setCancelled(true);
    }
}
