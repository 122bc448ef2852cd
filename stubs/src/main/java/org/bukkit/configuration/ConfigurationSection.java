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

    boolean isSet(String path);

    /** The value at the path (a ConfigurationSection for a nested section), or null. */
    Object get(String path);

    Object get(String path, Object def);

    /** Stores the value, creating sections along the path; null removes the value. */
    void set(String path, Object value);

    /** The value's string form, or null if absent. */
    String getString(String path);

    String getString(String path, String def);

    /** A number (or numeric text) as int; 0 if absent or not a number. */
    int getInt(String path);

    int getInt(String path, int def);

    /** A number (or numeric text) as double; 0 if absent or not a number. */
    double getDouble(String path);

    double getDouble(String path, double def);

    /** A boolean value; false if absent or not a boolean. */
    boolean getBoolean(String path);

    boolean getBoolean(String path, boolean def);

    /** The list at the path, or null. */
    List<?> getList(String path);

    /** The strings, numbers, booleans and characters of the list, as strings; empty if absent. */
    List<String> getStringList(String path);

    /** The section at the path, or null. */
    ConfigurationSection getConfigurationSection(String path);

    ConfigurationSection createSection(String path);

    /** The path of this section from the root ("" for the root). */
    String getCurrentPath();

    /** The last key of this section's path ("" for the root). */
    String getName();
}
