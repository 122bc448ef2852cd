// Stand-in for the Bukkit 1.12.2 API (written for this project; not Bukkit source).
package org.bukkit.enchantments;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * The 1.12.2 enchantments under their Bukkit names, with their maximum levels. Which items an
 * enchantment fits follows vanilla rules (as on an anvil), judged from the item's material.
 */
public final class Enchantment {

    private static final Map<String, Enchantment> BY_NAME = new LinkedHashMap<>();

    private static final Predicate<Material> HELMET = m -> m.name().endsWith("_HELMET");
    private static final Predicate<Material> CHESTPLATE = m -> m.name().endsWith("_CHESTPLATE");
    private static final Predicate<Material> LEGGINGS = m -> m.name().endsWith("_LEGGINGS");
    private static final Predicate<Material> BOOTS = m -> m.name().endsWith("_BOOTS");
    private static final Predicate<Material> ARMOR = HELMET.or(CHESTPLATE).or(LEGGINGS).or(BOOTS);
    private static final Predicate<Material> SWORD = m -> m.name().endsWith("_SWORD");
    private static final Predicate<Material> AXE = m -> m.name().endsWith("_AXE");
    private static final Predicate<Material> WEAPON = SWORD.or(AXE);
    private static final Predicate<Material> DIGGER = AXE
            .or(m -> m.name().endsWith("_PICKAXE") || m.name().endsWith("_SPADE"));
    private static final Predicate<Material> BOW = m -> m == Material.BOW;
    private static final Predicate<Material> FISHING_ROD = m -> m == Material.FISHING_ROD;
    private static final Predicate<Material> BREAKABLE = m -> m.getMaxDurability() > 0;
    private static final Predicate<Material> WEARABLE = ARMOR.or(m -> m == Material.ELYTRA);

    public static final Enchantment PROTECTION_ENVIRONMENTAL = new Enchantment("PROTECTION_ENVIRONMENTAL", 4, ARMOR);
    public static final Enchantment PROTECTION_FIRE = new Enchantment("PROTECTION_FIRE", 4, ARMOR);
    public static final Enchantment PROTECTION_FALL = new Enchantment("PROTECTION_FALL", 4, BOOTS);
    public static final Enchantment PROTECTION_EXPLOSIONS = new Enchantment("PROTECTION_EXPLOSIONS", 4, ARMOR);
    public static final Enchantment PROTECTION_PROJECTILE = new Enchantment("PROTECTION_PROJECTILE", 4, ARMOR);
    public static final Enchantment OXYGEN = new Enchantment("OXYGEN", 3, HELMET);
    public static final Enchantment WATER_WORKER = new Enchantment("WATER_WORKER", 1, HELMET);
    public static final Enchantment THORNS = new Enchantment("THORNS", 3, ARMOR);
    public static final Enchantment DEPTH_STRIDER = new Enchantment("DEPTH_STRIDER", 3, BOOTS);
    public static final Enchantment FROST_WALKER = new Enchantment("FROST_WALKER", 2, BOOTS);
    public static final Enchantment BINDING_CURSE = new Enchantment("BINDING_CURSE", 1, WEARABLE);
    public static final Enchantment DAMAGE_ALL = new Enchantment("DAMAGE_ALL", 5, WEAPON);
    public static final Enchantment DAMAGE_UNDEAD = new Enchantment("DAMAGE_UNDEAD", 5, WEAPON);
    public static final Enchantment DAMAGE_ARTHROPODS = new Enchantment("DAMAGE_ARTHROPODS", 5, WEAPON);
    public static final Enchantment KNOCKBACK = new Enchantment("KNOCKBACK", 2, SWORD);
    public static final Enchantment FIRE_ASPECT = new Enchantment("FIRE_ASPECT", 2, SWORD);
    public static final Enchantment LOOT_BONUS_MOBS = new Enchantment("LOOT_BONUS_MOBS", 3, SWORD);
    public static final Enchantment SWEEPING_EDGE = new Enchantment("SWEEPING_EDGE", 3, SWORD);
    public static final Enchantment DIG_SPEED = new Enchantment("DIG_SPEED", 5, DIGGER.or(m -> m == Material.SHEARS));
    public static final Enchantment SILK_TOUCH = new Enchantment("SILK_TOUCH", 1, DIGGER);
    public static final Enchantment DURABILITY = new Enchantment("DURABILITY", 3, BREAKABLE);
    public static final Enchantment LOOT_BONUS_BLOCKS = new Enchantment("LOOT_BONUS_BLOCKS", 3, DIGGER);
    public static final Enchantment ARROW_DAMAGE = new Enchantment("ARROW_DAMAGE", 5, BOW);
    public static final Enchantment ARROW_KNOCKBACK = new Enchantment("ARROW_KNOCKBACK", 2, BOW);
    public static final Enchantment ARROW_FIRE = new Enchantment("ARROW_FIRE", 1, BOW);
    public static final Enchantment ARROW_INFINITE = new Enchantment("ARROW_INFINITE", 1, BOW);
    public static final Enchantment LUCK = new Enchantment("LUCK", 3, FISHING_ROD);
    public static final Enchantment LURE = new Enchantment("LURE", 3, FISHING_ROD);
    public static final Enchantment MENDING = new Enchantment("MENDING", 1, BREAKABLE);
    public static final Enchantment VANISHING_CURSE = new Enchantment("VANISHING_CURSE", 1, BREAKABLE);

    private final String name;
    private final int maxLevel;
    private final Predicate<Material> fits;

    /**
     * Only these constructor calls add entries, and the class is final with a private constructor,
     * so the set of enchantments is fixed; Bukkit's Enchantment is abstract with a public
     * constructor, and registerEnchantment can add new ones while registration is open.
     */
    private Enchantment(String name, int maxLevel, Predicate<Material> fits) {
        this.name = name;
        this.maxLevel = maxLevel;
        this.fits = fits;
        BY_NAME.put(name, this);
    }

    /** The Bukkit name, e.g. "DAMAGE_ALL". */
    public String getName() {
        return name;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public int getStartLevel() {
        return 1;
    }

    /** Whether the enchantment can go on this item (level limits aside). */
    public boolean canEnchantItem(ItemStack item) {
        return item != null && fits.test(item.getType());
    }

    /** The enchantment with exactly this Bukkit name (case-sensitive), or null. */
    public static Enchantment getByName(String name) {
        return name == null ? null : BY_NAME.get(name);
    }

    public static Enchantment[] values() {
        return BY_NAME.values().toArray(new Enchantment[0]);
    }

    @Override
    public String toString() {
        return "Enchantment[" + name + "]";
    }
}
