/*
 * Registers commands in the server's command map, first giving each one the shared inject list and
 * building its handler tree.
 */
package ru.telberix.core.command;

import com.google.common.collect.Lists;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.commons.lang.reflect.FieldUtils;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.plugin.java.JavaPlugin;

public class CommandManager {

    private final JavaPlugin plugin;
    private final List<Object> injects;

    public CommandManager(JavaPlugin plugin) {
        this.plugin = plugin;
        // The plugin goes first in the list, so each command's inject step finds it.
        this.injects = Lists.newArrayList(plugin);
    }

    public CommandManager addInjects(Object... injects) {
        this.injects.addAll(Arrays.asList(injects));
        return this;
    }

    @SneakyThrows
    public CommandManager register(Command cmd) {
        return this.register(cmd, true);
    }

    @SneakyThrows
    public CommandManager register(Command command, boolean preInit) {
        // With preInit false the command is added as it is, without injection or tree building.
        if (preInit) {
            command.inject(this.injects);
            command.generateTree();
        }

        // "core" is the fallback prefix, so the command is also reachable as core:name.
        this.getCommandMap().register("core", command);
        return this;
    }

    private SimpleCommandMap getCommandMap() throws IllegalAccessException {
        // Reads the server implementation's non-public commandMap field by reflection, forcing
        // access.
        final Field field = FieldUtils.getDeclaredField(this.plugin.getServer().getClass(), "commandMap", true);
        return (SimpleCommandMap) field.get(this.plugin.getServer());
    }
}
