// Stand-in for the Bukkit 1.12.2 API (written for this project; not Bukkit source).
package org.bukkit.event;

/** An event whose action is not performed once a handler cancels it. */
public interface Cancellable {

    boolean isCancelled();

    void setCancelled(boolean cancel);
}
