// Stand-in for the Bukkit 1.12.2 API (written for this project; not Bukkit source).
package org.bukkit.event.server;

/** Base of events about a plug-in (enabled, disabled). */
public abstract class PluginEvent extends ServerEvent {
}
