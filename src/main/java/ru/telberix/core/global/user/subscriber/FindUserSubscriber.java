/*
 * Turns a reactive-streams User publisher into a CompletableFuture of User. It requests one
 * element and completes with it, with null when the stream ends empty, or exceptionally on error.
 */
package ru.telberix.core.global.user.subscriber;

import java.util.concurrent.CompletableFuture;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import ru.telberix.core.global.user.User;

public class FindUserSubscriber implements Subscriber<User> {

    private final CompletableFuture<User> future;

    public FindUserSubscriber(CompletableFuture<User> future) {
        this.future = future;
    }

    @Override
    public void onSubscribe(Subscription subscription) {
        subscription.request(1L);
    }

    @Override
    public void onNext(User user) {
        future.complete(user);
    }

    @Override
    public void onError(Throwable throwable) {
        throwable.printStackTrace();
        future.completeExceptionally(throwable);
    }

    @Override
    public void onComplete() {
        // A null result means no user was found. After onNext the future is already done and this
        // call is ignored.
        future.complete(null);
    }

}
