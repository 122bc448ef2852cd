// Stand-in for the Bukkit 1.12.2 API (written for this project; not Bukkit source).
package org.bukkit.entity;

/** An entity that can carry others. */
public interface Vehicle extends Entity {
}
