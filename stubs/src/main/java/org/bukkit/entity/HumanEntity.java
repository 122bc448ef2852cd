// Stand-in for the Bukkit 1.12.2 API (written for this project; not Bukkit source).
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.permissions.Permissible;

/** A human: a player (or an NPC). */
public interface HumanEntity extends LivingEntity, Permissible, InventoryHolder {

    @Override
    String getName();

    @Override
    PlayerInventory getInventory();

    Inventory getEnderChest();

    /** The view currently open; the player's own inventory view when nothing else is open. */
    InventoryView getOpenInventory();

    /** Opens the inventory (closing any open one) and returns the new view. */
    InventoryView openInventory(Inventory inventory);

    /**
     * Opens a crafting table view.
     *
     * @param location the workbench block, or null for none
     * @param force true to open it even without a workbench block at the location
     * @return the new view, or null if none was opened
     */
    InventoryView openWorkbench(Location location, boolean force);

    void closeInventory();

    /** What the player holds on the mouse cursor in an open inventory (may be null or AIR). */
    ItemStack getItemOnCursor();

    void setItemOnCursor(ItemStack item);

    GameMode getGameMode();

    void setGameMode(GameMode mode);
}
