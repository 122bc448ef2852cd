// Stand-in for the Bukkit 1.12.2 API (written for this project; not Bukkit source).
package org.bukkit.inventory;

/** Something that owns an inventory. */
public interface InventoryHolder {

    Inventory getInventory();
}
