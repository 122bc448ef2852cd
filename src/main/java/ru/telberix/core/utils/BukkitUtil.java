/*
 * Small Bukkit helpers: one turns '&' colour codes into chat colour codes, the other sets an
 * item's display name to a single space.
 */
package ru.telberix.core.utils;

import org.bukkit.ChatColor;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class BukkitUtil {

    public static String translateColorCodes(String str) {
        return ChatColor.translateAlternateColorCodes('&', str);
    }

    public static void setEmptyItemName(ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(" ");
        item.setItemMeta(meta);
    }
}
