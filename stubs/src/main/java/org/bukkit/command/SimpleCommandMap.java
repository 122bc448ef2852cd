// Stand-in for the Bukkit 1.12.2 API (written for this project; not Bukkit source).
package org.bukkit.command;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.bukkit.Server;

/**
 * The plain {@link CommandMap}. A command's own name wins over another command's alias, but an
 * earlier command keeps a name or alias it already holds as its main name. The form
 * "prefix:name" (and "prefix:alias") is always (re)bound to the newest command.
 */
public class SimpleCommandMap implements CommandMap {

    private final Server server;
    private final Map<String, Command> knownCommands = new LinkedHashMap<>();

    public SimpleCommandMap(Server server) {
        this.server = server;
    }

    @Override
    public synchronized boolean register(String fallbackPrefix, Command command) {
        String prefix = fallbackPrefix.trim().toLowerCase(Locale.ROOT);
        String name = command.getName().trim().toLowerCase(Locale.ROOT);

        boolean gotName = bind(prefix, name, command, false);
        for (String alias : command.getAliases()) {
            bind(prefix, alias.trim().toLowerCase(Locale.ROOT), command, true);
        }
        if (!gotName) {
            command.setLabel(prefix + ":" + name);
        }
        command.register(this);
        return gotName;
    }

    private boolean bind(String prefix, String label, Command command, boolean alias) {
        knownCommands.put(prefix + ":" + label, command);
        Command holder = knownCommands.get(label);
        if (holder != null && holder != command) {
            boolean heldAsName = holder.getName().equalsIgnoreCase(label);
            if (alias || heldAsName) {
                return false;
            }
        }
        if (!alias) {
            command.setLabel(label);
        }
        knownCommands.put(label, command);
        return true;
    }

    @Override
    public synchronized Command getCommand(String label) {
        return label == null ? null : knownCommands.get(label.toLowerCase(Locale.ROOT));
    }

    /**
     * Splits the line on spaces; the first word (without a leading '/') picks the command, the
     * rest are the arguments. Exceptions thrown by the command propagate to the caller.
     */
    @Override
    public boolean dispatch(CommandSender sender, String commandLine) {
        String line = commandLine.startsWith("/") ? commandLine.substring(1) : commandLine;
        String[] words = line.split(" ");
        if (words.length == 0 || words[0].isEmpty()) {
            return false;
        }
        String label = words[0].toLowerCase(Locale.ROOT);
        Command command = getCommand(label);
        if (command == null) {
            return false;
        }
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        command.execute(sender, label, args);
        return true;
    }
}
