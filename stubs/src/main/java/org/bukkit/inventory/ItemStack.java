// Stand-in for the Bukkit 1.12.2 API (written for this project; not Bukkit source).
package org.bukkit.inventory;

import java.util.Collections;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * A stack of items: type, amount, durability (damage, or data value for blocks such as the colour
 * of stained glass) and optional meta. Enchantments are kept in the meta, as in Bukkit.
 */
public class ItemStack implements Cloneable {

    private Material type;
    private int amount;
    private short durability;
    private SimpleItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this(type, amount, (short) 0);
    }

    public ItemStack(Material type, int amount, short damage) {
        if (type == null) {
            throw new NullPointerException("Material cannot be null");
        }
        this.type = type;
        this.amount = amount;
        this.durability = damage;
    }

    /** By numeric id; an unknown id gives AIR. */
    @Deprecated
    public ItemStack(int typeId) {
        this(typeId, 1);
    }

    @Deprecated
    public ItemStack(int typeId, int amount) {
        this(typeId, amount, (short) 0);
    }

    @Deprecated
    public ItemStack(int typeId, int amount, short damage) {
        this(byId(typeId), amount, damage);
    }

    @SuppressWarnings("deprecation")
    private static Material byId(int typeId) {
        Material material = Material.getMaterial(typeId);
        return material == null ? Material.AIR : material;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public short getDurability() {
        return durability;
    }

    public void setDurability(short durability) {
        this.durability = durability;
    }

    /** The type's maximum stack size (AIR gives 0). */
    public int getMaxStackSize() {
        return type.getMaxStackSize();
    }

    /** A copy of the meta (a fresh empty one when the stack has none); null for AIR. */
    public ItemMeta getItemMeta() {
        if (type == Material.AIR) {
            return null;
        }
        return meta == null ? new SimpleItemMeta() : meta.clone();
    }

    public boolean hasItemMeta() {
        return meta != null && !meta.isEmpty();
    }

    /**
     * Stores a copy of the meta; null removes it.
     *
     * @return false if the meta cannot be used on this stack (it is AIR or the meta is foreign)
     */
    public boolean setItemMeta(ItemMeta itemMeta) {
        if (itemMeta == null) {
            meta = null;
            return true;
        }
        if (type == Material.AIR || !(itemMeta instanceof SimpleItemMeta)) {
            return false;
        }
        SimpleItemMeta copy = ((SimpleItemMeta) itemMeta).clone();
        meta = copy.isEmpty() ? null : copy;
        return true;
    }

    /** The enchantments and their levels (read-only). */
    public Map<Enchantment, Integer> getEnchantments() {
        return meta == null ? Collections.<Enchantment, Integer>emptyMap() : meta.getEnchants();
    }

    public int getEnchantmentLevel(Enchantment enchantment) {
        return meta == null ? 0 : meta.getEnchantLevel(enchantment);
    }

    /**
     * Adds an enchantment after checking that it fits this item and that the level is between
     * its start and maximum level.
     *
     * @throws IllegalArgumentException if the enchantment is null, does not fit or the level is
     *         out of range
     */
    public void addEnchantment(Enchantment enchantment, int level) {
        if (enchantment == null) {
            throw new IllegalArgumentException("Enchantment cannot be null");
        }
        if (level < enchantment.getStartLevel() || level > enchantment.getMaxLevel()) {
            throw new IllegalArgumentException("Enchantment level is either too low or too high (given " + level
                    + ", bounds are " + enchantment.getStartLevel() + " to " + enchantment.getMaxLevel() + ")");
        }
        if (!enchantment.canEnchantItem(this)) {
            throw new IllegalArgumentException("Specified enchantment cannot be applied to this itemstack");
        }
        addUnsafeEnchantment(enchantment, level);
    }

    /** Adds an enchantment at any level to any item (except AIR, which cannot hold meta). */
    public void addUnsafeEnchantment(Enchantment enchantment, int level) {
        if (enchantment == null) {
            throw new IllegalArgumentException("Enchantment cannot be null");
        }
        if (type == Material.AIR) {
            throw new IllegalArgumentException("AIR cannot hold enchantments");
        }
        if (meta == null) {
            meta = new SimpleItemMeta();
        }
        meta.addEnchant(enchantment, level, true);
    }

    /** Same type, durability and meta; the amount is ignored. */
    public boolean isSimilar(ItemStack stack) {
        if (stack == null) {
            return false;
        }
        if (stack == this) {
            return true;
        }
        return type == stack.type && durability == stack.durability && hasItemMeta() == stack.hasItemMeta()
                && (!hasItemMeta() || meta.equals(stack.meta));
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ItemStack)) {
            return false;
        }
        ItemStack other = (ItemStack) obj;
        return amount == other.amount && isSimilar(other);
    }

    @Override
    public int hashCode() {
        int hash = 1;
        hash = 31 * hash + type.hashCode();
        hash = 31 * hash + amount;
        hash = 31 * hash + durability;
        hash = 31 * hash + (hasItemMeta() ? meta.hashCode() : 0);
        return hash;
    }

    @Override
    public ItemStack clone() {
        try {
            ItemStack copy = (ItemStack) super.clone();
            if (meta != null) {
                copy.meta = meta.clone();
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("ItemStack{").append(type).append(" x ").append(amount);
        if (durability != 0) {
            text.append(", durability=").append(durability);
        }
        if (hasItemMeta()) {
            text.append(", ").append(meta);
        }
        return text.append('}').toString();
    }
}
