/*
 * Abstract base for feature modules that bundle commands and listeners and receive shared objects
 * by injection. Subclass constructors add commands and listeners. inject then merges the caller's
 * objects and picks out the Plugin and CommandManager. load first injects the module itself. Then,
 * for each command, it injects, matches, builds the tree and registers it. Each listener is
 * injected, matched and loaded in the same way, and init runs last. inject must precede load,
 * because load needs the plugin and the command manager.
 */
package ru.telberix.core.modules;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.logging.Logger;

import lombok.Getter;
import lombok.SneakyThrows;

import org.bukkit.plugin.Plugin;

import ru.telberix.core.command.Command;
import ru.telberix.core.command.CommandManager;
import ru.telberix.core.listener.Listener;
import ru.telberix.core.utils.FindTypeInObjects;
import ru.telberix.core.utils.injects.InjectReference;
import ru.telberix.core.utils.injects.Injector;

public abstract class Module implements InjectReference {

    @Getter
    private final Logger logger;

    private final List<Command> commands;
    private final List<Listener> listeners;

    /**
     * Starts with the module itself, so the module is among the objects handed to every command
     * and listener.
     */
    private final List<Object> injects = Lists.newArrayList(this);

    private Plugin plugin;

    private CommandManager commandManager;

    public Module() {
        this.logger = Logger.getLogger(this.getClass().getSimpleName());
        this.commands = Lists.newArrayList();
        this.listeners = Lists.newArrayList();
    }

    /**
     * Hook for subclasses. It runs after all commands and listeners are registered, so injected
     * fields are available here.
     */
    protected void init() {
    }

    @Override
    public void inject(List<Object> injects) throws IllegalAccessException {
        this.injects.addAll(injects);

        // CommandManager is searched in the merged list, while Plugin is searched only in the list
        // passed to this call.
        CommandManager commandManager = new FindTypeInObjects<CommandManager>().find(CommandManager.class, this.injects);
        if (commandManager != null) {
            this.commandManager = commandManager;
        }

        Plugin plugin = new FindTypeInObjects<Plugin>().find(Plugin.class, injects);
        if (plugin != null) {
            this.plugin = plugin;
        }
    }

    @SneakyThrows
    public void addCommand(Command command) {
        this.commands.add(command);
    }

    @SneakyThrows
    public void addListener(Listener listener) {
        this.listeners.add(listener);
    }

    @SneakyThrows
    public void load() {
        // The plugin is added so that it is also offered to fields of the module, commands and
        // listeners during injection.
        injects.add(plugin);
        Injector.inject(this, injects);
        Injector.matched(this);

        for (Command command : commands) {
            command.inject(injects);
            Injector.matched(command);

            command.generateTree();
            // Commands are registered with false as the second argument.
            commandManager.register(command, false);
        }

        for (Listener listener : listeners) {
            listener.inject(injects);
            Injector.matched(listener);

            listener.load();
        }

        init();
    }

}
