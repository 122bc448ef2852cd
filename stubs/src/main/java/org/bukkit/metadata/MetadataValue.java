// Stand-in for the Bukkit 1.12.2 API (written for this project; not Bukkit source).
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

/** One metadata value, owned by a plug-in. */
public interface MetadataValue {

    Plugin getOwningPlugin();
}
