// Stand-in for the Bukkit 1.12.2 API (written for this project; not Bukkit source).
package org.bukkit.event;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredListener;

/** The handlers registered for one event class, kept in priority order (LOWEST first). */
public class HandlerList {

    private final List<RegisteredListener> handlers = new ArrayList<>();

    public synchronized void register(RegisteredListener listener) {
        if (handlers.contains(listener)) {
            throw new IllegalStateException("This listener is already registered");
        }
        handlers.add(listener);
        handlers.sort(Comparator.comparingInt(l -> l.getPriority().getSlot()));
    }

    public synchronized void unregister(Plugin plugin) {
        handlers.removeIf(l -> l.getPlugin().equals(plugin));
    }

    /** A snapshot of the handlers in the order they are to be called. */
    public synchronized RegisteredListener[] getRegisteredListeners() {
        return handlers.toArray(new RegisteredListener[0]);
    }
}
