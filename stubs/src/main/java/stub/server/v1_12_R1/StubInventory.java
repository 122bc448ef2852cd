// Part of a stand-in Minecraft server for tests (written for this project; not a real server's source).
package stub.server.v1_12_R1;

import java.util.Arrays;
import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

/**
 * A plain inventory: a fixed number of slots that hold item stacks.
 *
 * <p>As the API says, items go in as copies and come out live: {@link #setItem} and
 * {@link #setContents} store clones, {@link #getItem} and {@link #getContents} hand out the
 * stored stacks. Empty slots read as null; storing null, an AIR stack or a stack of 0 or fewer
 * items empties the slot.
 */
public class StubInventory implements Inventory {

    /** The most items one slot takes, whatever the item type allows. */
    public static final int MAX_STACK = 64;

    private final InventoryHolder holder;
    private final InventoryType type;
    private final String title;
    protected final ItemStack[] slots;

    /**
     * A chest-like inventory, as {@code Server.createInventory} makes: type CHEST when the size
     * is a multiple of 9, otherwise the type whose usual size it is (e.g. 5: HOPPER), else CHEST.
     *
     * @param title null gives the type's usual title
     */
    public StubInventory(InventoryHolder holder, int size, String title) {
        this(holder, typeForSize(size), size, title);
    }

    /** An inventory of the given type and size (e.g. ENDER_CHEST 27, WORKBENCH 10, CRAFTING 5). */
    public StubInventory(InventoryHolder holder, InventoryType type, int size, String title) {
        if (type == null) {
            throw new IllegalArgumentException("Inventory type cannot be null");
        }
        if (size <= 0) {
            throw new IllegalArgumentException("Inventory size must be positive, got " + size);
        }
        this.holder = holder;
        this.type = type;
        this.title = title == null ? type.getDefaultTitle() : title;
        this.slots = new ItemStack[size];
    }

    private static InventoryType typeForSize(int size) {
        if (size > 0 && size % 9 == 0) {
            return InventoryType.CHEST;
        }
        for (InventoryType candidate : new InventoryType[] {InventoryType.HOPPER, InventoryType.DISPENSER}) {
            if (candidate.getDefaultSize() == size) {
                return candidate;
            }
        }
        return InventoryType.CHEST;
    }

    /** Whether the stack counts as nothing (null, AIR or no items). */
    static boolean isEmpty(ItemStack item) {
        return item == null || item.getType() == Material.AIR || item.getAmount() <= 0;
    }

    /** A copy to store, or null for an empty stack. */
    static ItemStack copyOf(ItemStack item) {
        return isEmpty(item) ? null : item.clone();
    }

    @Override
    public int getSize() {
        return slots.length;
    }

    @Override
    public InventoryType getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public int getMaxStackSize() {
        return MAX_STACK;
    }

    @Override
    public synchronized ItemStack getItem(int index) {
        checkIndex(index);
        return slot(index);
    }

    /**
     * The stored stack, or null; a live stack that was changed into AIR or to 0 items counts as
     * empty and is dropped from the slot.
     */
    protected final ItemStack slot(int index) {
        if (slots[index] != null && isEmpty(slots[index])) {
            slots[index] = null;
        }
        return slots[index];
    }

    @Override
    public synchronized void setItem(int index, ItemStack item) {
        checkIndex(index);
        slots[index] = copyOf(item);
    }

    private void checkIndex(int index) {
        if (index < 0 || index >= slots.length) {
            throw new ArrayIndexOutOfBoundsException("Slot " + index + " is outside this inventory of size "
                    + slots.length);
        }
    }

    /** How many slots, from 0, addItem may fill (all of them here; the player's 36 storage slots). */
    protected int getStorageSize() {
        return slots.length;
    }

    @Override
    public synchronized HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        if (items == null) {
            throw new IllegalArgumentException("Items cannot be null");
        }
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            ItemStack item = items[i];
            if (item == null) {
                throw new IllegalArgumentException("Item cannot be null");
            }
            if (isEmpty(item)) {
                continue;
            }
            int remaining = add(item);
            if (remaining > 0) {
                ItemStack rest = item.clone();
                rest.setAmount(remaining);
                leftover.put(i, rest);
            }
        }
        return leftover;
    }

    /** Puts the stack in, similar stacks first, then empty slots; returns how many did not fit. */
    private int add(ItemStack item) {
        int perSlot = Math.max(1, Math.min(item.getMaxStackSize(), getMaxStackSize()));
        int remaining = item.getAmount();
        int storage = getStorageSize();
        for (int slot = 0; slot < storage && remaining > 0; slot++) {
            ItemStack present = slot(slot);
            if (present != null && present.isSimilar(item) && present.getAmount() < perSlot) {
                int moved = Math.min(remaining, perSlot - present.getAmount());
                present.setAmount(present.getAmount() + moved);
                remaining -= moved;
            }
        }
        for (int slot = 0; slot < storage && remaining > 0; slot++) {
            if (slot(slot) == null) {
                int moved = Math.min(remaining, perSlot);
                ItemStack stack = item.clone();
                stack.setAmount(moved);
                slots[slot] = stack;
                remaining -= moved;
            }
        }
        return remaining;
    }

    @Override
    public synchronized ItemStack[] getContents() {
        ItemStack[] contents = new ItemStack[slots.length];
        for (int i = 0; i < slots.length; i++) {
            contents[i] = slot(i);
        }
        return contents;
    }

    @Override
    public synchronized void setContents(ItemStack[] items) {
        if (items == null) {
            throw new IllegalArgumentException("Items cannot be null");
        }
        if (items.length > slots.length) {
            throw new IllegalArgumentException("Invalid inventory size; expected " + slots.length + " or less, got "
                    + items.length);
        }
        for (int i = 0; i < slots.length; i++) {
            slots[i] = i < items.length ? copyOf(items[i]) : null;
        }
    }

    @Override
    public synchronized void clear() {
        Arrays.fill(slots, null);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{type=" + type + ", size=" + slots.length + ", title=" + title + "}";
    }
}
