// Stand-in for the Bukkit 1.12.2 API (written for this project; not Bukkit source).
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.event.inventory.InventoryType;

/**
 * A fixed number of item slots. Empty slots read as null.
 *
 * <p>As on a real server, items go in as copies and come out live: {@link #setItem} and
 * {@link #setContents} store clones, while {@link #getItem} and {@link #getContents} return the
 * stored stacks themselves, so changing a returned stack (amount, durability) changes the
 * inventory. Plug-in code relies on this (e.g. repairing or topping up the held item in place).
 */
public interface Inventory {

    int getSize();

    InventoryType getType();

    /** The item in the slot, or null if empty. */
    ItemStack getItem(int index);

    /** Stores a copy of the item; null (or an AIR stack) empties the slot. */
    void setItem(int index, ItemStack item);

    /**
     * Stores the items, first topping up similar stacks and then using empty slots.
     *
     * @return what did not fit, keyed by the argument's index; empty when everything fitted
     */
    HashMap<Integer, ItemStack> addItem(ItemStack... items);

    /** A new array of the (live) stacks in all slots; its length is the size of the inventory. */
    ItemStack[] getContents();

    /** Replaces all slots; a shorter array empties the remaining slots, a longer one is refused. */
    void setContents(ItemStack[] items);

    /** Empties every slot. */
    void clear();
}
