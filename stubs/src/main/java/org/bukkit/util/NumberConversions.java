// Stand-in for the Bukkit 1.12.2 API (written for this project; not Bukkit source).
package org.bukkit.util;

/** Small numeric helpers. */
public final class NumberConversions {

    private NumberConversions() {
    }

    public static double square(double value) {
        return value * value;
    }
}
