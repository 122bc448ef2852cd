// Stand-in for the Bukkit 1.12.2 API (written for this project; not Bukkit source).
package org.bukkit.command;

/** Holds the server's commands by label. */
public interface CommandMap {

    /**
     * Registers the command under its name, each alias, and fallbackPrefix:name.
     *
     * @return true if the plain name was free and the command got it
     */
    boolean register(String fallbackPrefix, Command command);

    /** The command for this label (case-insensitive), or null. */
    Command getCommand(String label);

    /**
     * Runs a command line such as "tp bob alice" (a leading '/' is ignored).
     *
     * @return false if no command has the label
     */
    boolean dispatch(CommandSender sender, String commandLine);
}
