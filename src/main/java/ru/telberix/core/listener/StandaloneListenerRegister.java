/*
 * Registers Listener instances outside any Module. It keeps a list of injectable objects that
 * starts with the plugin. register injects that list into the listener, runs Injector.matched on
 * it and calls load, returning this for chaining.
 */
package ru.telberix.core.listener;

import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.List;

import lombok.SneakyThrows;

import org.bukkit.plugin.Plugin;

import ru.telberix.core.utils.injects.Injector;

public class StandaloneListenerRegister {

    private final Plugin plugin;
    private final List<Object> injects;

    public StandaloneListenerRegister(Plugin plugin) {
        this.plugin = plugin;
        this.injects = Lists.newArrayList(plugin);
    }

    public StandaloneListenerRegister addInjects(Object... injects) {
        this.injects.addAll(Arrays.asList(injects));
        return this;
    }

    @SneakyThrows
    public StandaloneListenerRegister register(Listener listener) {
        // Injection comes first so the listener's plugin field is set before load uses it.
        listener.inject(injects);
        Injector.matched(listener);

        listener.load();
        return this;
    }

}
