// Stand-in for the Bukkit 1.12.2 API (written for this project; not Bukkit source).
package org.bukkit.potion;

/** A kind of potion effect. Only the types this project uses are present. */
public final class PotionEffectType {

    public static final PotionEffectType INVISIBILITY = new PotionEffectType(14, "INVISIBILITY");

    private final int id;
    private final String name;

    private PotionEffectType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "PotionEffectType[" + id + ", " + name + "]";
    }
}
