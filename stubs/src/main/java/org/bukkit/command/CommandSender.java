// Stand-in for the Bukkit 1.12.2 API (written for this project; not Bukkit source).
package org.bukkit.command;

import org.bukkit.permissions.Permissible;

/** Anything that can run commands and receive messages: a player or the console. */
public interface CommandSender extends Permissible {

    void sendMessage(String message);

    String getName();
}
