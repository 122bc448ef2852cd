// Stand-in for the Bukkit 1.12.2 API (written for this project; not Bukkit source).
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

/**
 * An open inventory window: a top inventory over the player's own (bottom) inventory.
 *
 * <p>Raw slots count the top inventory first (0 .. top size - 1), then the bottom one. When the
 * bottom inventory is a player inventory its raw slots show main storage first and hotbar last,
 * so {@link #convertSlot(int)} maps top size + 0..26 to 9..35 and top size + 27..35 to 0..8.
 */
public abstract class InventoryView {

    /** The raw slot number for a click outside the window. */
    public static final int OUTSIDE = -999;

    public abstract Inventory getTopInventory();

    public abstract Inventory getBottomInventory();

    public abstract HumanEntity getPlayer();

    public abstract InventoryType getType();

    /** The slot number inside the inventory that the raw slot belongs to. */
    public int convertSlot(int rawSlot) {
        int topSize = getTopInventory().getSize();
        if (rawSlot < topSize) {
            return rawSlot;
        }
        int slot = rawSlot - topSize;
        if (getBottomInventory().getType() == InventoryType.PLAYER) {
            slot = slot >= 27 ? slot - 27 : slot + 9;
        }
        return slot;
    }

    /** The inventory that holds the raw slot, or null for {@link #OUTSIDE} or a negative slot. */
    public Inventory getInventory(int rawSlot) {
        if (rawSlot < 0) {
            return null;
        }
        return rawSlot < getTopInventory().getSize() ? getTopInventory() : getBottomInventory();
    }

    public ItemStack getItem(int rawSlot) {
        Inventory inventory = getInventory(rawSlot);
        return inventory == null ? null : inventory.getItem(convertSlot(rawSlot));
    }

    public void setItem(int rawSlot, ItemStack item) {
        Inventory inventory = getInventory(rawSlot);
        if (inventory != null) {
            inventory.setItem(convertSlot(rawSlot), item);
        }
    }

    public ItemStack getCursor() {
        return getPlayer().getItemOnCursor();
    }
}
