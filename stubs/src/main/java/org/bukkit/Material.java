// Stand-in for the Bukkit 1.12.2 API (written for this project; not Bukkit source).
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

/**
 * Item and block types. Only the types this project names are present, each with its 1.12.2
 * numeric id, maximum stack size and maximum durability (0 for items that do not wear out).
 */
public enum Material {
    AIR(0, 0),
    STONE(1),
    BEDROCK(7),
    STAINED_GLASS_PANE(160),
    BARRIER(166),

    IRON_SPADE(256, 1, 250),
    IRON_PICKAXE(257, 1, 250),
    IRON_AXE(258, 1, 250),
    FLINT_AND_STEEL(259, 1, 64),
    BOW(261, 1, 384),
    IRON_SWORD(267, 1, 250),
    WOOD_SWORD(268, 1, 59),
    WOOD_SPADE(269, 1, 59),
    WOOD_PICKAXE(270, 1, 59),
    WOOD_AXE(271, 1, 59),
    STONE_SWORD(272, 1, 131),
    STONE_SPADE(273, 1, 131),
    STONE_PICKAXE(274, 1, 131),
    STONE_AXE(275, 1, 131),
    DIAMOND_SWORD(276, 1, 1561),
    DIAMOND_SPADE(277, 1, 1561),
    DIAMOND_PICKAXE(278, 1, 1561),
    DIAMOND_AXE(279, 1, 1561),
    GOLD_SWORD(283, 1, 32),
    GOLD_SPADE(284, 1, 32),
    GOLD_PICKAXE(285, 1, 32),
    GOLD_AXE(286, 1, 32),
    WOOD_HOE(290, 1, 59),
    STONE_HOE(291, 1, 131),
    IRON_HOE(292, 1, 250),
    DIAMOND_HOE(293, 1, 1561),
    GOLD_HOE(294, 1, 32),
    LEATHER_HELMET(298, 1, 55),
    LEATHER_CHESTPLATE(299, 1, 80),
    LEATHER_LEGGINGS(300, 1, 75),
    LEATHER_BOOTS(301, 1, 65),
    CHAINMAIL_HELMET(302, 1, 165),
    CHAINMAIL_CHESTPLATE(303, 1, 240),
    CHAINMAIL_LEGGINGS(304, 1, 225),
    CHAINMAIL_BOOTS(305, 1, 195),
    IRON_HELMET(306, 1, 165),
    IRON_CHESTPLATE(307, 1, 240),
    IRON_LEGGINGS(308, 1, 225),
    IRON_BOOTS(309, 1, 195),
    DIAMOND_HELMET(310, 1, 363),
    DIAMOND_CHESTPLATE(311, 1, 528),
    DIAMOND_LEGGINGS(312, 1, 495),
    DIAMOND_BOOTS(313, 1, 429),
    GOLD_HELMET(314, 1, 77),
    GOLD_CHESTPLATE(315, 1, 112),
    GOLD_LEGGINGS(316, 1, 105),
    GOLD_BOOTS(317, 1, 91),
    FISHING_ROD(346, 1, 64),
    SHEARS(359, 1, 238),
    CARROT_STICK(398, 1, 25),
    SHIELD(442, 1, 336),
    ELYTRA(443, 1, 432);

    private static final Map<Integer, Material> BY_ID = new HashMap<>();
    private static final Map<String, Material> BY_NAME = new HashMap<>();

    static {
        for (Material material : values()) {
            BY_ID.put(material.id, material);
            BY_NAME.put(material.name(), material);
        }
    }

    private final int id;
    private final int maxStack;
    private final short durability;

    Material(int id) {
        this(id, 64, 0);
    }

    Material(int id, int maxStack) {
        this(id, maxStack, 0);
    }

    Material(int id, int maxStack, int durability) {
        this.id = id;
        this.maxStack = maxStack;
        this.durability = (short) durability;
    }

    public int getMaxStackSize() {
        return maxStack;
    }

    public short getMaxDurability() {
        return durability;
    }

    /** The material with this numeric id, or null. */
    @Deprecated
    public static Material getMaterial(int id) {
        return BY_ID.get(id);
    }

    /** The material with exactly this constant name (e.g. "STONE"), or null. */
    public static Material getMaterial(String name) {
        return name == null ? null : BY_NAME.get(name);
    }
}
