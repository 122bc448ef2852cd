// Stand-in for the Bukkit 1.12.2 API (written for this project; not Bukkit source).
package org.bukkit.configuration;

/** The root of a configuration tree kept in memory. */
public class MemoryConfiguration extends MemorySection {

    public MemoryConfiguration() {
        super();
    }
}
