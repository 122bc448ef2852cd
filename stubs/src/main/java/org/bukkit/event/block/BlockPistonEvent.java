// Stand-in for the Bukkit 1.12.2 API (written for this project; not Bukkit source).
package org.bukkit.event.block;

import org.bukkit.event.Cancellable;

/** Base of piston extend/retract events; the block is the piston. */
public abstract class BlockPistonEvent extends BlockEvent implements Cancellable {

    private boolean cancelled;

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }
}
