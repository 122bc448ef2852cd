// Part of a stand-in Minecraft server for tests: the plug-in list, event dispatch and permissions.
package stub.server.v1_12_R1;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.event.Event;
import org.bukkit.event.EventException;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.EventExecutor;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredListener;

/** Knows the loaded plug-ins (in load order), registers listeners, fires events, keeps permissions. */
public class StubPluginManager implements PluginManager {

    private static final Logger LOGGER = Logger.getLogger("StubServer");

    private final StubServer server;
    private final List<Plugin> plugins = new ArrayList<>();
    private final Map<String, Permission> permissions = new LinkedHashMap<>();
    private final Set<HandlerList> usedHandlerLists = Collections.synchronizedSet(new LinkedHashSet<>());

    StubPluginManager(StubServer server) {
        this.server = server;
    }

    /** Adds a loaded plug-in; refuses a second one with the same name. */
    synchronized void addPlugin(Plugin plugin) {
        if (getPlugin(plugin.getName()) != null) {
            throw new IllegalArgumentException("A plug-in named " + plugin.getName() + " is already loaded");
        }
        plugins.add(plugin);
    }

    @Override
    public synchronized Plugin getPlugin(String name) {
        for (Plugin plugin : plugins) {
            // Names are compared exactly, where Bukkit's plug-in manager looks the name up with
            // spaces turned into underscores.
            if (plugin.getName().equals(name)) {
                return plugin;
            }
        }
        return null;
    }

    @Override
    public synchronized Plugin[] getPlugins() {
        return plugins.toArray(new Plugin[0]);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Unlike Bukkit's manager, which throws IllegalPluginAccessException when the plug-in is
        // not enabled, this stub registers the listeners of a disabled plug-in too.
        if (listener == null || plugin == null) {
            throw new IllegalArgumentException("Listener and plugin cannot be null");
        }
        Set<Method> methods = new LinkedHashSet<>();
        Collections.addAll(methods, listener.getClass().getMethods());
        Collections.addAll(methods, listener.getClass().getDeclaredMethods());
        for (Method method : methods) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation == null || method.isBridge() || method.isSynthetic()) {
                continue;
            }
            Class<?>[] parameters = method.getParameterTypes();
            if (parameters.length != 1 || !Event.class.isAssignableFrom(parameters[0])) {
                LOGGER.severe(plugin.getName() + " tried to register an invalid EventHandler method signature \""
                        + method.toGenericString() + "\" in " + listener.getClass());
                continue;
            }
            Class<? extends Event> eventClass = parameters[0].asSubclass(Event.class);
            HandlerList handlers = handlerListOf(eventClass);
            method.setAccessible(true);
            EventExecutor executor = (target, event) -> {
                if (!eventClass.isInstance(event)) {
                    return;
                }
                try {
                    method.invoke(target, event);
                } catch (InvocationTargetException e) {
                    throw new EventException(e.getCause());
                } catch (Throwable t) {
                    throw new EventException(t);
                }
            };
            handlers.register(new RegisteredListener(listener, executor, annotation.priority(), plugin,
                    annotation.ignoreCancelled()));
            usedHandlerLists.add(handlers);
        }
    }

    /** The HandlerList of the nearest class (the event class or a superclass) declaring a static getHandlerList(). */
    static HandlerList handlerListOf(Class<? extends Event> eventClass) {
        for (Class<?> type = eventClass; type != null && Event.class.isAssignableFrom(type); type = type.getSuperclass()) {
            Method getter;
            try {
                getter = type.getDeclaredMethod("getHandlerList");
            } catch (NoSuchMethodException e) {
                continue;
            }
            if (!Modifier.isStatic(getter.getModifiers())) {
                continue;
            }
            try {
                getter.setAccessible(true);
                return (HandlerList) getter.invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Could not read the handler list of " + type.getName(), e);
            }
        }
        // Bukkit throws IllegalPluginAccessException when no handler list is found; this stub
        // throws IllegalArgumentException.
        throw new IllegalArgumentException("Unable to find handler list for event " + eventClass.getName()
                + ". Static getHandlerList method required!");
    }

    /**
     * Runs the handlers of the event in priority order. Handlers of disabled plug-ins are skipped;
     * what a handler throws is logged. A synchronous event fired off the main thread is refused
     * with IllegalStateException, as on a real server.
     */
    @Override
    public void callEvent(Event event) {
        // An asynchronous event is passed on from any thread, the main one included, while Bukkit
        // refuses one fired on the primary thread with IllegalStateException.
        if (!event.isAsynchronous() && !server.isPrimaryThread()) {
            throw new IllegalStateException(event.getEventName() + " cannot be triggered asynchronously from another thread.");
        }
        for (RegisteredListener registration : event.getHandlers().getRegisteredListeners()) {
            Plugin plugin = registration.getPlugin();
            if (plugin != null && !plugin.isEnabled()) {
                continue;
            }
            try {
                registration.callEvent(event);
            } catch (EventException e) {
                Throwable cause = e.getCause() == null ? e : e.getCause();
                LOGGER.log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to " + describe(plugin), cause);
            } catch (Throwable t) {
                LOGGER.log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to " + describe(plugin), t);
            }
        }
    }

    private static String describe(Plugin plugin) {
        return plugin == null ? "a listener" : plugin.getDescription().getFullName();
    }

    /** Removes every handler the plug-in registered. */
    void unregisterAll(Plugin plugin) {
        List<HandlerList> lists;
        synchronized (usedHandlerLists) {
            lists = new ArrayList<>(usedHandlerLists);
        }
        for (HandlerList list : lists) {
            // Only the handler lists this stub filled through registerEvents are cleared, while
            // Bukkit's HandlerList.unregisterAll(plugin) clears every handler list.
            list.unregister(plugin);
        }
    }

    @Override
    public synchronized Set<Permission> getPermissions() {
        return new LinkedHashSet<>(permissions.values());
    }

    @Override
    public synchronized void addPermission(Permission permission) {
        String key = permission.getName().toLowerCase(Locale.ROOT);
        if (permissions.containsKey(key)) {
            throw new IllegalArgumentException("The permission " + key + " is already defined!");
        }
        // Bukkit also works out the permission's default when adding it; this stub only stores it.
        permissions.put(key, permission);
    }
}
