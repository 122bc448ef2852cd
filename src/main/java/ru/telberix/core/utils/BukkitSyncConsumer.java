package ru.telberix.core.utils;

import java.util.function.Consumer;

import ru.telberix.core.TelberixCore;

/**
 * Each accept passes the same argument on to TelberixCore.sync instead of calling the wrapped
 * consumer itself.
 */
public class BukkitSyncConsumer<T> implements Consumer<T> {

    private final Consumer<T> consumer;

    @Override
    public void accept(T t) {
        TelberixCore.sync(() -> consumer.accept(t));
    }

    public BukkitSyncConsumer(Consumer<T> consumer) {
        this.consumer = consumer;
    }
}
