/*
 * Turns a reactive-streams publisher of one Success signal into a CompletableFuture. It requests
 * one element and completes the future with the first Success. On error it prints the trace and
 * completes the future exceptionally. End of stream only prints a line.
 */
package ru.telberix.core.global.user.subscriber;

import com.mongodb.reactivestreams.client.Success;

import java.util.concurrent.CompletableFuture;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class CreateUserSubscriber implements Subscriber<Success> {

    private final CompletableFuture<Success> future;

    public CreateUserSubscriber(CompletableFuture<Success> future) {
        this.future = future;
    }

    @Override
    public void onSubscribe(Subscription subscription) {
        // A single request suffices because only the first Success is passed on to the future.
        subscription.request(1);
    }

    @Override
    public void onNext(Success success) {
        future.complete(success);
    }

    @Override
    public void onError(Throwable throwable) {
        throwable.printStackTrace();
        future.completeExceptionally(throwable);
    }

    @Override
    public void onComplete() {
        System.out.println("onComplete");
    }

}
