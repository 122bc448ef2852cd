// Stand-in for the Bukkit 1.12.2 API (written for this project; not Bukkit source).
package org.bukkit.event.server;

/** Base of events about a service registration. */
public abstract class ServiceEvent extends ServerEvent {
}
