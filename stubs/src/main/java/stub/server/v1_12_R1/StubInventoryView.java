// Part of a stand-in Minecraft server for tests (written for this project; not a real server's source).
package stub.server.v1_12_R1;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * An open window: a top inventory over the player's own inventory.
 *
 * <p>Raw slots: the top inventory's slots first, then 36 for the player's inventory (main storage
 * 9-35 first, hotbar 0-8 last), as {@link InventoryView#convertSlot(int)} maps them.
 *
 * <p>The player's own view (type CRAFTING, the default view when nothing else is open) is laid
 * out as in the game instead: raw 0 crafting result, 1-4 crafting grid, 5-8 helmet, chestplate,
 * leggings, boots (inventory slots 39-36), 9-35 main storage, 36-44 hotbar (0-8), 45 off hand (40).
 *
 * <p>{@link #getItem(int)} gives an AIR stack for an empty slot inside the window (as a server
 * does for clicked slots), null only for a slot outside it.
 */
public class StubInventoryView extends InventoryView {

    private final HumanEntity player;
    private final Inventory top;
    private final Inventory bottom;
    private final InventoryType type;

    public StubInventoryView(HumanEntity player, Inventory top, Inventory bottom, InventoryType type) {
        if (player == null || top == null || bottom == null || type == null) {
            throw new IllegalArgumentException("Player, inventories and type cannot be null");
        }
        this.player = player;
        this.top = top;
        this.bottom = bottom;
        this.type = type;
    }

    @Override
    public Inventory getTopInventory() {
        return top;
    }

    @Override
    public Inventory getBottomInventory() {
        return bottom;
    }

    @Override
    public HumanEntity getPlayer() {
        return player;
    }

    @Override
    public InventoryType getType() {
        return type;
    }

    public String getTitle() {
        return top instanceof StubInventory ? ((StubInventory) top).getTitle() : type.getDefaultTitle();
    }

    /** Whether this is a player's own inventory view (crafting grid over the player inventory). */
    public boolean isPlayerOwnView() {
        return type == InventoryType.CRAFTING && bottom.getType() == InventoryType.PLAYER;
    }

    /** The number of raw slots in the window. */
    public int countSlots() {
        if (isPlayerOwnView()) {
            return 46;
        }
        int bottomSlots = bottom.getType() == InventoryType.PLAYER ? StubPlayerInventory.STORAGE_SIZE
                : bottom.getSize();
        return top.getSize() + bottomSlots;
    }

    /** Whether the raw slot is in the window or is a click outside it (any negative number). */
    public boolean isValidRawSlot(int rawSlot) {
        return rawSlot < 0 || rawSlot < countSlots();
    }

    @Override
    public int convertSlot(int rawSlot) {
        if (!isPlayerOwnView() || rawSlot < top.getSize()) {
            return super.convertSlot(rawSlot);
        }
        if (rawSlot <= 8) {
            return StubPlayerInventory.HELMET - (rawSlot - 5);
        }
        if (rawSlot <= 35) {
            return rawSlot;
        }
        if (rawSlot <= 44) {
            return rawSlot - 36;
        }
        return StubPlayerInventory.OFF_HAND;
    }

    /** What the raw slot is used for; OUTSIDE for a negative raw slot. */
    public SlotType getSlotType(int rawSlot) {
        if (rawSlot < 0) {
            return SlotType.OUTSIDE;
        }
        if (rawSlot < top.getSize()) {
            switch (top.getType()) {
                case CRAFTING:
                case WORKBENCH:
                    return rawSlot == 0 ? SlotType.RESULT : SlotType.CRAFTING;
                case FURNACE:
                    return rawSlot == 0 ? SlotType.CRAFTING : rawSlot == 1 ? SlotType.FUEL : SlotType.RESULT;
                default:
                    return SlotType.CONTAINER;
            }
        }
        if (bottom.getType() != InventoryType.PLAYER) {
            return SlotType.CONTAINER;
        }
        int slot = convertSlot(rawSlot);
        if (slot < 9) {
            return SlotType.QUICKBAR;
        }
        if (slot >= StubPlayerInventory.BOOTS && slot <= StubPlayerInventory.HELMET) {
            return SlotType.ARMOR;
        }
        return SlotType.CONTAINER;
    }

    /** The stored stack (live) or null when the slot is empty or outside the window. */
    public ItemStack getStoredItem(int rawSlot) {
        Inventory inventory = getInventory(rawSlot);
        return inventory == null ? null : inventory.getItem(convertSlot(rawSlot));
    }

    /** The live stack in the slot; an AIR stack when empty; null for a slot outside the window. */
    @Override
    public ItemStack getItem(int rawSlot) {
        if (getInventory(rawSlot) == null) {
            return null;
        }
        ItemStack item = getStoredItem(rawSlot);
        return item == null ? new ItemStack(Material.AIR) : item;
    }

    @Override
    public String toString() {
        return "StubInventoryView{type=" + type + ", title=" + getTitle() + ", player=" + player.getName() + "}";
    }
}
