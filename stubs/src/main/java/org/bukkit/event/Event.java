// Stand-in for the Bukkit 1.12.2 API (written for this project; not Bukkit source).
package org.bukkit.event;

/**
 * Base of all events. Every concrete event class declares its own static HandlerList, returned
 * both by {@link #getHandlers()} and by a static {@code getHandlerList()} method.
 */
public abstract class Event {

    private final boolean async;
    private String name;

    /** A synchronous event (fired on the main thread). */
    public Event() {
        this(false);
    }

    public Event(boolean isAsync) {
        this.async = isAsync;
    }

    /** The handlers registered for this event's class. */
    public abstract HandlerList getHandlers();

    /** The simple class name. */
    public String getEventName() {
        if (name == null) {
            name = getClass().getSimpleName();
        }
        return name;
    }

    public final boolean isAsynchronous() {
        return async;
    }
}
