// Stand-in for the Bukkit 1.12.2 API (written for this project; not Bukkit source).
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

/** One metadata value, owned by a plug-in. */
public interface MetadataValue {

    Object value();

    /** The value's string form; empty string for null. */
    String asString();

    Plugin getOwningPlugin();

    /** Drops any cached value. */
    void invalidate();
}
