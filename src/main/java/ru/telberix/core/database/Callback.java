/*
 * Adapts a Reactive Streams publisher to optional lambda handlers that are set through chained
 * builder methods. Every handler runs through TelberixCore.sync rather than on the thread that
 * signals. onNext feeds next and then accept, and completion runs complete and then accept with
 * null.
 */
package ru.telberix.core.database;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import ru.telberix.core.TelberixCore;

/**
 * Reactive Streams subscriber that hands every handler to TelberixCore.sync instead of calling it
 * on the signalling thread. Unset handlers are skipped.
 */
public class Callback<T> implements Subscriber<T> {
    /**
     * Called once with an element and once more with null on completion, so it must accept null.
     */
    private CallbackOperation<T> accept;
    private CallbackOperation<T> next;
    private CallbackCompletion complete;
    private CallbackError error;

    public Callback<T> accept(CallbackOperation<T> accept) {
        this.accept = accept;
        return this;
    }

    public Callback<T> next(CallbackOperation<T> next) {
        this.next = next;
        return this;
    }

    public Callback<T> complete(CallbackCompletion complete) {
        this.complete = complete;
        return this;
    }

    public Callback<T> error(CallbackError error) {
        this.error = error;
        return this;
    }

    @Override
    public void onSubscribe(Subscription s) {
        // Requests a single element and never asks for more, so a compliant publisher delivers at
        // most one onNext before it completes or fails.
        s.request(1L);
    }

    @Override
    public void onNext(T t) {
        if (this.next != null) TelberixCore.sync(() -> this.next.operate(t));
        if (this.accept != null) TelberixCore.sync(() -> this.accept.operate(t));
    }

    @Override
    public void onError(Throwable t) {
        // The trace is printed even when no error handler is set, and accept is not called on
        // error.
        t.printStackTrace();
        if (this.error != null) TelberixCore.sync(() -> this.error.onError(t));
    }

    @Override
    public void onComplete() {
        if (this.complete != null) TelberixCore.sync(() -> this.complete.operate());
        if (this.accept != null) TelberixCore.sync(() -> this.accept.operate(null));
    }

    @FunctionalInterface
    public interface CallbackOperation<T> {
        void operate(T obj);
    }

    @FunctionalInterface
    public interface CallbackCompletion {
        void operate();
    }

    @FunctionalInterface
    public interface CallbackError {
        void onError(Throwable throwable);
    }
}
