// Stand-in for the Bukkit 1.12.2 API (written for this project; not Bukkit source).
package org.bukkit.attribute;

/** Something that has attributes. */
public interface Attributable {

    /** The instance for this attribute, or null if this object does not have it. */
    AttributeInstance getAttribute(Attribute attribute);
}
