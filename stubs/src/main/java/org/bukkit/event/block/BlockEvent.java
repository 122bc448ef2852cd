// Stand-in for the Bukkit 1.12.2 API (written for this project; not Bukkit source).
package org.bukkit.event.block;

import org.bukkit.event.Event;

/** Base of events about a block. */
public abstract class BlockEvent extends Event {
}
