/*
 * Holds the main plugin settings as static fields filled by ConfigurationLoader from config.yml,
 * plus a hat blacklist built on demand from the same file. loadHatBlacklist reads through
 * instance, which stays null until the loader has filled this class, so it must run after that
 * load.
 */
package ru.telberix.core.config.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.ItemStack;

import ru.telberix.core.config.annotations.ConfigurationFile;
import ru.telberix.core.config.annotations.CustomPath;
import ru.telberix.core.config.annotations.Default;
import ru.telberix.core.config.annotations.Instance;
import ru.telberix.core.config.annotations.Required;

@ConfigurationFile("config")
public class Settings {

    @Instance public static FileConfiguration instance;

    @Required public static String MONGO_URL;
    @Default("") public static String SPAWN;
    @Default("50") public static Integer WARP_PAGINATION;
    @Default("30") public static Integer TPA_TIMEOUT;
    /**
     * Read from the top-level key near_radius; loading fails if that key is absent or not numeric.
     */
    @Required @CustomPath("near_radius") public static Double NEAR_RADIUS;

    /**
     * Filled only by loadHatBlacklist.
     */
    public static List<ItemStack> HAT_BLACKLIST;

    public static void loadHatBlacklist() {
        ArrayList<ItemStack> hatBlacklist = new ArrayList<>();

        for (String string : instance.getStringList("hat_blacklist")) {
            // Entries are either name or name:damage, split at the first colon: "stone" gives one
            // STONE item, and "stone:1" gives STONE with damage 1. The text after the colon must
            // parse as a short.
            int separatorIndex = string.indexOf(':');
            if (separatorIndex == -1) {
                String uppercase = string.toUpperCase();
                hatBlacklist.add(new ItemStack(Material.getMaterial(uppercase), 1));
            } else {
                Material material = Material.getMaterial(string.substring(0, separatorIndex).toUpperCase());
                short damage = Short.parseShort(string.substring(separatorIndex + 1));
                hatBlacklist.add(new ItemStack(material, 1, damage));
            }
        }

        HAT_BLACKLIST = Collections.unmodifiableList(hatBlacklist);
    }

}
