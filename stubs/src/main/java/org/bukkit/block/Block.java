// Stand-in for the Bukkit 1.12.2 API (written for this project; not Bukkit source).
package org.bukkit.block;

/** A block in a world. */
public interface Block {
}
