package ru.telberix.core.utils;

import com.google.common.collect.Maps;

import java.util.Map;
import java.util.OptionalInt;

import org.bukkit.permissions.Permissible;

/**
 * Numbered permissions such as home.limit.5: a registered base with a range of numbers.
 */
public class CountablePermission {

    private static final Map<String, int[]> ranges = Maps.newConcurrentMap();

    /**
     * Only records the range, so it works before any server is at hand.
     */
    public static void registerRange(String base, int from, int to) {
        ranges.put(base, new int[]{from, to});
    }

    /**
     * The highest n of the base's range for which the player has base.n, or empty when none, or
     * when the base has no range.
     */
    public static OptionalInt maxAvailable(Permissible player, String base) {
        int[] range = ranges.get(base);
        if (range == null) {
            return OptionalInt.empty();
        }

        for (int n = range[1]; n >= range[0]; n--) {
            if (player.hasPermission(base + "." + n)) {
                return OptionalInt.of(n);
            }
        }
        return OptionalInt.empty();
    }
}
