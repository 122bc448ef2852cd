// Stand-in for the Bukkit 1.12.2 API (written for this project; not Bukkit source).
package org.bukkit.util;

/** Small numeric helpers. */
public final class NumberConversions {

    private NumberConversions() {
    }

    /** Largest int not greater than the value, e.g. -0.5 gives -1. */
    public static int floor(double value) {
        int truncated = (int) value;
        return value < truncated ? truncated - 1 : truncated;
    }

    /** Smallest int not less than the value, e.g. 0.5 gives 1. */
    public static int ceil(double value) {
        int truncated = (int) value;
        return value > truncated ? truncated + 1 : truncated;
    }

    public static int round(double value) {
        return floor(value + 0.5D);
    }

    public static double square(double value) {
        return value * value;
    }

    /** A Number's int value, or a numeric String parsed; anything else gives 0. */
    public static int toInt(Object object) {
        if (object instanceof Number) {
            return ((Number) object).intValue();
        }
        if (object != null) {
            try {
                return Integer.parseInt(object.toString().trim());
            } catch (NumberFormatException ignored) {
                // not a number
            }
        }
        return 0;
    }

    /** A Number's double value, or a numeric String parsed; anything else gives 0. */
    public static double toDouble(Object object) {
        if (object instanceof Number) {
            return ((Number) object).doubleValue();
        }
        if (object != null) {
            try {
                return Double.parseDouble(object.toString().trim());
            } catch (NumberFormatException ignored) {
                // not a number
            }
        }
        return 0.0D;
    }
}
