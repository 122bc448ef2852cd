// Stand-in for the Bukkit 1.12.2 API (written for this project; not Bukkit source).
package org.bukkit.permissions;

/** Something that can be granted permissions. */
public interface Permissible {

    /** Whether the permission with this name is granted. */
    boolean hasPermission(String name);
}
