// Stand-in for the Bukkit 1.12.2 API (written for this project; not Bukkit source).
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

/** A command with a name and aliases; subclasses implement {@link #execute}. */
public abstract class Command {

    private String name;
    private String label;
    private List<String> aliases;
    private String description;
    private String usageMessage;
    private CommandMap commandMap;

    protected Command(String name) {
        this(name, "", "/" + name, new ArrayList<>());
    }

    protected Command(String name, String description, String usageMessage, List<String> aliases) {
        this.name = name;
        this.label = name;
        this.description = description == null ? "" : description;
        this.usageMessage = usageMessage == null ? "" : usageMessage;
        this.aliases = aliases == null ? new ArrayList<>() : new ArrayList<>(aliases);
    }

    /**
     * Runs the command.
     *
     * @param sender who ran it
     * @param commandLabel the label that was typed (the name or an alias)
     * @param args the words after the label
     * @return false if the usage message should be shown
     */
    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);

    public String getName() {
        return name;
    }

    /** Renames the command; refused (returns false) once it is registered with a command map. */
    public boolean setName(String name) {
        if (isRegistered()) {
            return false;
        }
        this.name = name == null ? "" : name;
        return true;
    }

    public boolean setLabel(String label) {
        if (isRegistered()) {
            return false;
        }
        this.label = label == null ? "" : label;
        return true;
    }

    public List<String> getAliases() {
        return aliases;
    }

    /** Takes effect only while the command is not registered. */
    public Command setAliases(List<String> aliases) {
        if (!isRegistered()) {
            this.aliases = aliases == null ? new ArrayList<>() : new ArrayList<>(aliases);
        }
        return this;
    }

    /** Called by a command map when it registers this command; false if another map owns it. */
    public boolean register(CommandMap map) {
        if (commandMap != null && commandMap != map) {
            return false;
        }
        commandMap = map;
        return true;
    }

    public boolean isRegistered() {
        return commandMap != null;
    }

    @Override
    public String toString() {
        return getClass().getName() + "(" + name + ")";
    }
}
