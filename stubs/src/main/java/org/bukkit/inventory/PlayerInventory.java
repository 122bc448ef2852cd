// Stand-in for the Bukkit 1.12.2 API (written for this project; not Bukkit source).
package org.bukkit.inventory;

/**
 * A player's inventory: slots 0-8 are the hotbar, 9-35 the main storage, 36-39 the armour (boots,
 * leggings, chestplate, helmet) and 40 the off hand. The hands are never null: an empty hand gives
 * an AIR stack (live, like every stack read from an inventory). Armour getters give null when empty.
 */
public interface PlayerInventory extends Inventory {

    ItemStack getItemInMainHand();

    void setItemInMainHand(ItemStack item);

    ItemStack getItemInOffHand();

    void setItemInOffHand(ItemStack item);

    /** Boots, leggings, chestplate, helmet (null where empty). */
    ItemStack[] getArmorContents();

    ItemStack getHelmet();

    void setHelmet(ItemStack helmet);

    ItemStack getChestplate();

    void setChestplate(ItemStack chestplate);

    ItemStack getLeggings();

    void setLeggings(ItemStack leggings);

    ItemStack getBoots();

    void setBoots(ItemStack boots);

    /** The selected hotbar slot, 0-8. */
    int getHeldItemSlot();

    void setHeldItemSlot(int slot);
}
