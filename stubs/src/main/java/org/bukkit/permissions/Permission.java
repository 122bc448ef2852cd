// Stand-in for the Bukkit 1.12.2 API (written for this project; not Bukkit source).
package org.bukkit.permissions;

/** A named permission that a plug-in registers with the plug-in manager. */
public class Permission {

    private final String name;
    private String description;

    public Permission(String name) {
        this(name, null);
    }

    public Permission(String name, String description) {
        this.name = name;
        this.description = description == null ? "" : description;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "Permission{" + name + "}";
    }
}
