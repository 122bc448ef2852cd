/*
 * Turns a reactive-streams User publisher into a CompletableFuture of Optional. It requests one
 * element and completes with Optional.of the first user. End of stream completes with
 * Optional.empty, and an error completes the future exceptionally after printing the trace.
 */
package ru.telberix.core.global.user.subscriber;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import ru.telberix.core.global.user.User;

public class FindUserOptionalSubscriber implements Subscriber<User> {

    private final CompletableFuture<Optional<User>> future;

    public FindUserOptionalSubscriber(CompletableFuture<Optional<User>> future) {
        this.future = future;
    }

    @Override
    public void onSubscribe(Subscription subscription) {
        subscription.request(1L);
    }

    @Override
    public void onNext(User user) {
        future.complete(Optional.of(user));
    }

    @Override
    public void onError(Throwable throwable) {
        throwable.printStackTrace();
        future.completeExceptionally(throwable);
    }

    @Override
    public void onComplete() {
        // After onNext has completed the future, this complete call has no effect, so a found user
        // is kept. With no element the result is empty.
        future.complete(Optional.empty());
    }

}
