// Stand-in for the Bukkit 1.12.2 API (written for this project; not Bukkit source).
package org.bukkit.scheduler;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import org.bukkit.plugin.Plugin;

/** Runs plug-in code on the server's main thread. */
public interface BukkitScheduler {

    /**
     * Calls the task on the main thread at the next tick. The future completes with its result
     * (or its exception) once it has run.
     */
    <T> Future<T> callSyncMethod(Plugin plugin, Callable<T> task);

    /** Runs the task on the main thread at the next tick. */
    BukkitTask runTask(Plugin plugin, Runnable task);
}
