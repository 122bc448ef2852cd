// Part of a stand-in Minecraft server for tests (written for this project; not a real server's source).
package stub.server.v1_12_R1;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * A player's inventory, 41 slots: 0-8 hotbar, 9-35 main storage, 36 boots, 37 leggings,
 * 38 chestplate, 39 helmet, 40 off hand. {@link #addItem} fills only the 36 storage slots.
 *
 * <p>Hands never read as null (an empty hand gives an AIR stack); armour reads as null when empty.
 */
public class StubPlayerInventory extends StubInventory implements PlayerInventory {

    public static final int STORAGE_SIZE = 36;
    public static final int BOOTS = 36;
    public static final int LEGGINGS = 37;
    public static final int CHESTPLATE = 38;
    public static final int HELMET = 39;
    public static final int OFF_HAND = 40;
    public static final int SIZE = 41;

    private final HumanEntity owner;
    private volatile int heldSlot;

    public StubPlayerInventory(HumanEntity owner) {
        super(owner, InventoryType.PLAYER, SIZE, null);
        this.owner = owner;
    }

    @Override
    protected int getStorageSize() {
        return STORAGE_SIZE;
    }

    private static ItemStack orAir(ItemStack item) {
        return item == null ? new ItemStack(Material.AIR) : item;
    }

    @Override
    public synchronized ItemStack getItemInMainHand() {
        return orAir(getItem(heldSlot));
    }

    @Override
    public synchronized void setItemInMainHand(ItemStack item) {
        setItem(heldSlot, item);
    }

    @Override
    public synchronized ItemStack getItemInOffHand() {
        return orAir(getItem(OFF_HAND));
    }

    @Override
    public synchronized void setItemInOffHand(ItemStack item) {
        setItem(OFF_HAND, item);
    }

    @Override
    public synchronized ItemStack[] getArmorContents() {
        return new ItemStack[] {getItem(BOOTS), getItem(LEGGINGS), getItem(CHESTPLATE), getItem(HELMET)};
    }

    @Override
    public ItemStack getHelmet() {
        return getItem(HELMET);
    }

    @Override
    public void setHelmet(ItemStack helmet) {
        setItem(HELMET, helmet);
    }

    @Override
    public ItemStack getChestplate() {
        return getItem(CHESTPLATE);
    }

    @Override
    public void setChestplate(ItemStack chestplate) {
        setItem(CHESTPLATE, chestplate);
    }

    @Override
    public ItemStack getLeggings() {
        return getItem(LEGGINGS);
    }

    @Override
    public void setLeggings(ItemStack leggings) {
        setItem(LEGGINGS, leggings);
    }

    @Override
    public ItemStack getBoots() {
        return getItem(BOOTS);
    }

    @Override
    public void setBoots(ItemStack boots) {
        setItem(BOOTS, boots);
    }

    @Override
    public int getHeldItemSlot() {
        return heldSlot;
    }

    /** Sets the selected hotbar slot directly (no event; see {@link StubPlayer#holdSlot(int)}). */
    @Override
    public void setHeldItemSlot(int slot) {
        if (slot < 0 || slot > 8) {
            throw new IllegalArgumentException("Slot is not between 0 and 8 inclusive");
        }
        heldSlot = slot;
    }
}
