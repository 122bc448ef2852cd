// Stand-in for the Bukkit 1.12.2 API (written for this project; not Bukkit source).
package org.bukkit.attribute;

/** The value of one attribute on one object. */
public interface AttributeInstance {

    void setBaseValue(double value);

    /** The effective value (the base value once modifiers are applied). */
    double getValue();
}
