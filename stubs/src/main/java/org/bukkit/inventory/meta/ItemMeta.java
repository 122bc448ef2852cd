// Stand-in for the Bukkit 1.12.2 API (written for this project; not Bukkit source).
package org.bukkit.inventory.meta;

import java.util.List;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;

/** Extra data of an item: custom name, lore and enchantments. */
public interface ItemMeta extends Cloneable {

    String getDisplayName();

    /** Null removes the custom name. */
    void setDisplayName(String name);

    /** Null or an empty list removes the lore. */
    void setLore(List<String> lore);

    /** The level, or 0 if absent. */
    int getEnchantLevel(Enchantment enchantment);

    /** A copy of the enchantments and their levels. */
    Map<Enchantment, Integer> getEnchants();

    /**
     * Adds (or replaces) an enchantment.
     *
     * @param ignoreLevelRestriction allow levels outside 1..max level
     * @return whether the meta changed
     */
    boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction);

    ItemMeta clone();
}
