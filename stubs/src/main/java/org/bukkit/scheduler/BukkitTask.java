// Stand-in for the Bukkit 1.12.2 API (written for this project; not Bukkit source).
package org.bukkit.scheduler;

/** A task handed to the scheduler. */
public interface BukkitTask {
}
