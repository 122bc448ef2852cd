// Stand-in for the Bukkit 1.12.2 API (written for this project; not Bukkit source).
package org.bukkit.event;

/** Marker for classes whose {@link EventHandler} methods handle events. */
public interface Listener {
}
