// Stand-in for the Bukkit 1.12.2 API (written for this project; not Bukkit source).
package org.bukkit.command.defaults;

import org.bukkit.command.Command;

/** Base class for commands that are not backed by a plugin.yml entry. */
public abstract class BukkitCommand extends Command {

    protected BukkitCommand(String name) {
        super(name);
    }
}
