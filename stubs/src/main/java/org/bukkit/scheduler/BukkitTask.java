// Stand-in for the Bukkit 1.12.2 API (written for this project; not Bukkit source).
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/** A task handed to the scheduler. */
public interface BukkitTask {

    int getTaskId();

    Plugin getOwner();

    boolean isSync();

    /** Stops the task if it has not run yet. */
    void cancel();
}
