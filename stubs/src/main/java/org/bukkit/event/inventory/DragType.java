// Stand-in for the Bukkit 1.12.2 API (written for this project; not Bukkit source).
package org.bukkit.event.inventory;

/** How a drag spreads the cursor stack. */
public enum DragType {
    /** One item per slot (right button). */
    SINGLE,
    /** The stack split evenly (left button). */
    EVEN
}
