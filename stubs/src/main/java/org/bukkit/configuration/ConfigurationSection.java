// Stand-in for the Bukkit 1.12.2 API (written for this project; not Bukkit source).
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

/**
 * A tree of values addressed by dotted paths: "a.b" is key "b" inside the section at key "a".
 * Nested sections are themselves ConfigurationSections.
 */
public interface ConfigurationSection {

    /** The keys directly in this section, or (deep) the relative paths of every value below it. */
    Set<String> getKeys(boolean deep);

    boolean contains(String path);

    /** The value at the path (a ConfigurationSection for a nested section), or null. */
    Object get(String path);

    Object get(String path, Object def);

    /** Stores the value, creating sections along the path; null removes the value. */
    void set(String path, Object value);

    /** The list at the path, or null. */
    List<?> getList(String path);

    /** The strings, numbers, booleans and characters of the list, as strings; empty if absent. */
    List<String> getStringList(String path);

    ConfigurationSection createSection(String path);
}
