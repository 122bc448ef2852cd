// Stand-in for the Bukkit 1.12.2 API (written for this project; not Bukkit source).
package org.bukkit.plugin;

/** How strongly a service provider wants to be chosen, lowest first. */
public enum ServicePriority {
    Lowest,
    Low,
    Normal,
    High,
    Highest
}
