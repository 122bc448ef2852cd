// Stand-in for the Bukkit 1.12.2 API (written for this project; not Bukkit source).
package org.bukkit.event.inventory;

import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * A creative-mode player sets a slot directly. Handled through {@link InventoryClickEvent}'s
 * handler list (click type CREATIVE, action PLACE_ALL).
 */
public class InventoryCreativeEvent extends InventoryClickEvent {

    private ItemStack item;

    public InventoryCreativeEvent(InventoryView view, SlotType type, int slot, ItemStack newItem) {
        super(view, type, slot, ClickType.CREATIVE, InventoryAction.PLACE_ALL);
        this.item = newItem;
    }

    /** The item the player puts in the slot. */
    @Override
    public ItemStack getCursor() {
        return item;
    }
}
