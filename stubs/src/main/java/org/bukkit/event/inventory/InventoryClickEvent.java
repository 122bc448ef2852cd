// Stand-in for the Bukkit 1.12.2 API (written for this project; not Bukkit source).
package org.bukkit.event.inventory;

import org.bukkit.event.HandlerList;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * A click in an open inventory view, fired before the click takes effect. The raw slot numbers
 * the whole view (see {@link InventoryView}); {@link #getSlot()} is the slot inside the clicked
 * inventory.
 */
public class InventoryClickEvent extends InventoryInteractEvent {

    private static final HandlerList HANDLERS = new HandlerList();

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }

    private final SlotType slotType;
    private final int rawSlot;
    private final ClickType click;
    private final InventoryAction action;
    private final int hotbarKey;
    private ItemStack current;

    public InventoryClickEvent(InventoryView view, SlotType type, int slot, ClickType click, InventoryAction action) {
        this(view, type, slot, click, action, -1);
    }

    /** @param key the hotbar button (0-8) for NUMBER_KEY clicks, otherwise -1 */
    public InventoryClickEvent(InventoryView view, SlotType type, int slot, ClickType click, InventoryAction action,
            int key) {
        super(view);
        this.slotType = type;
        this.rawSlot = slot;
        this.click = click;
        this.action = action;
        this.hotbarKey = key;
    }

    /** The slot number inside the clicked inventory. */
    public int getSlot() {
        return getView().convertSlot(rawSlot);
    }

    /** The inventory that was clicked, or null for a click outside the window. */
    public Inventory getClickedInventory() {
        return slotType == SlotType.OUTSIDE ? null : getView().getInventory(rawSlot);
    }

    public InventoryAction getAction() {
        return action;
    }

    /** The hotbar button pressed (0-8) for NUMBER_KEY clicks, otherwise -1. */
    public int getHotbarButton() {
        return hotbarKey;
    }

    /** The item in the clicked slot (before the click). */
    public ItemStack getCurrentItem() {
        return slotType == SlotType.OUTSIDE ? current : getView().getItem(rawSlot);
    }

    /** The item on the cursor (before the click). */
    public ItemStack getCursor() {
        return getView().getCursor();
    }
}
