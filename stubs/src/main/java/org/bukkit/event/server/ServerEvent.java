// Stand-in for the Bukkit 1.12.2 API (written for this project; not Bukkit source).
package org.bukkit.event.server;

import org.bukkit.event.Event;

/** Base of server-wide events. */
public abstract class ServerEvent extends Event {
}
