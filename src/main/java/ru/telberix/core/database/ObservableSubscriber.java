/*
 * Collects every item a Reactive Streams publisher emits into a copy-on-write list, which can be
 * read while items still arrive. A one-count latch is released by either completion or an error,
 * and the error waits in a volatile field for await to rethrow.
 */
package ru.telberix.core.database;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * Takes every result of the stream. await blocks the calling thread until the stream ends and
 * rethrows its error.
 */
public class ObservableSubscriber<T> implements Subscriber<T> {

    private final List<T> received = new CopyOnWriteArrayList<>();
    private final CountDownLatch latch = new CountDownLatch(1);
    private volatile Throwable error;

    @Override
    public void onSubscribe(Subscription subscription) {
        // Asks for unbounded demand once, so the publisher never waits for a further request.
        subscription.request(Long.MAX_VALUE);
    }

    @Override
    public void onNext(T t) {
        received.add(t);
    }

    @Override
    public void onError(Throwable throwable) {
        // Set before countDown, so a thread that returns from latch.await sees the error and
        // rethrows it.
        error = throwable;
        latch.countDown();
    }

    @Override
    public void onComplete() {
        latch.countDown();
    }

    public List<T> getReceived() {
        return received;
    }

    public ObservableSubscriber<T> await() throws Throwable {
        latch.await();
        if (error != null) {
            throw error;
        }
        return this;
    }
}
