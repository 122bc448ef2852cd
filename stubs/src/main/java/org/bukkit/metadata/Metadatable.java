// Stand-in for the Bukkit 1.12.2 API (written for this project; not Bukkit source).
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

/** Holds plug-in metadata under string keys; each plug-in has at most one value per key. */
public interface Metadatable {

    /** Stores the value under the key, replacing the value from the same owning plug-in. */
    void setMetadata(String key, MetadataValue value);

    boolean hasMetadata(String key);

    /** Removes only the value that the given plug-in owns under the key. */
    void removeMetadata(String key, Plugin owningPlugin);
}
