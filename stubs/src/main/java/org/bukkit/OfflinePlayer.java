// Stand-in for the Bukkit 1.12.2 API (written for this project; not Bukkit source).
package org.bukkit;

import java.util.UUID;

/** A player who may or may not be online. */
public interface OfflinePlayer {

    String getName();

    UUID getUniqueId();
}
