package ru.telberix.core.old;

import java.util.Locale;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;

/**
 * Wraps an item stack for enchanting by name.
 */
public class MetaItemStack {

    private final ItemStack stack;

    public MetaItemStack(ItemStack stack) {
        this.stack = stack;
    }

    /**
     * The enchantment by its name in any letter case, or null for an unknown name.
     */
    public Enchantment getEnchantment(String name) {
        return Enchantment.getByName(name.toUpperCase(Locale.ROOT));
    }

    /**
     * A safe add throws IllegalArgumentException for a level past the maximum or an item that
     * can't take the enchantment; an unsafe one takes any level.
     */
    public void addEnchantment(boolean unsafe, Enchantment enchantment, int level) {
        if (unsafe) {
            stack.addUnsafeEnchantment(enchantment, level);
        } else {
            stack.addEnchantment(enchantment, level);
        }
    }

    public ItemStack getItemStack() {
        return stack;
    }
}
