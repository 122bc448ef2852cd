/*
 * Reads and writes player records in the users collection. Lookups match usernames with an
 * anchored, quoted, case-insensitive regex, except findUser, which compares exactly. checkPlayers
 * blocks until existing records are found and missing ones are inserted. checkPlayer and
 * createUser instead chain CompletableFutures that subscribers complete, and createUser reads the
 * record back after inserting it. saveUser replaces a record by id without waiting.
 */
package ru.telberix.core.global.user;

import com.google.common.collect.ImmutableMap;
import com.mongodb.client.model.Filters;
import com.mongodb.reactivestreams.client.MongoCollection;
import com.mongodb.reactivestreams.client.Success;

import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.logging.Logger;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import lombok.SneakyThrows;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.reactivestreams.Publisher;

import reactor.core.publisher.Mono;

import ru.telberix.core.TelberixCore;
import ru.telberix.core.config.impl.Translations;
import ru.telberix.core.database.Callback;
import ru.telberix.core.database.Database;
import ru.telberix.core.database.ObservableSubscriber;
import ru.telberix.core.global.user.subscriber.CreateUserSubscriber;
import ru.telberix.core.global.user.subscriber.FindUserOptionalSubscriber;

public class UserRepository {
    private final MongoCollection<User> userCollection;
    private final Logger logger;

    public UserRepository(Database database) {
        this.userCollection = database.getMongoDatabase().getCollection("users", User.class);
        this.logger = Logger.getLogger(getClass().getSimpleName());
    }

    /**
     * Lets checked exceptions thrown while awaiting pass out undeclared.
     */
    @SneakyThrows
    public UserRepository checkPlayers(Collection<? extends Player> players) {
        // Returning early avoids querying with an empty or-filter.
        if (players.isEmpty()) return this;
        ObservableSubscriber<User> findSubscriber = new ObservableSubscriber<>();
        // Names are quoted before use, so regex characters in a name match literally. The anchors
        // match the whole name, and the "i" flag ignores case.
        this.userCollection.find(Filters.or(
                        players.stream()
                                .map(p -> Filters.regex("username", "^" + Pattern.quote(p.getName()) + "$", "i"))
                                .collect(Collectors.toList())
                ))
                .subscribe(findSubscriber);
        // Blocks the calling thread until every matching document has arrived.
        findSubscriber.await();
        List<String> usernames = findSubscriber.getReceived().stream().map(User::getUsername).collect(Collectors.toList());
        // Names with no stored match, compared ignoring case, become new users; player "Steve"
        // with a stored "steve" causes no insert. Two online names that differ only in case are
        // both inserted when neither is stored.
        List<User> newUsers = players.stream()
                .map(OfflinePlayer::getName)
                .filter(name -> usernames.stream().noneMatch(name::equalsIgnoreCase))
                .map(name -> new User().setUsername(name))
                .collect(Collectors.toList());
        if (newUsers.isEmpty()) return this;
        ObservableSubscriber<Success> subscriber = new ObservableSubscriber<>();
        this.userCollection.insertMany(newUsers).subscribe(subscriber);
        subscriber.await();
        return this;
    }

    public UserRepository checkPlayer(Player player) {
        // The lookup does not block. The check continues on the default async pool, and the future
        // returned by createUser is ignored.
        findUserOptionally(player.getName()).thenAcceptAsync(user -> {
            if (user.isPresent()) return;
            createUser(player.getName());
        });
        return this;
    }

    public CompletableFuture<Optional<User>> findUserOptionally(String username) {
        Publisher<User> publisher = this.userCollection.find(Filters.regex("username", "^" + Pattern.quote(username) + "$", "i"));
        CompletableFuture<Optional<User>> future = new CompletableFuture<>();
        FindUserOptionalSubscriber findUserOptionalSubscriber = new FindUserOptionalSubscriber(future);
        publisher.subscribe(findUserOptionalSubscriber);
        return future;
    }

    public Mono<User> findUser(Player player) {
        return findUser(player.getName());
    }

    public Mono<User> findUser(String username) {
        // Unlike findUserOptionally, this is a case-sensitive exact match. Mono.from emits the
        // first document or completes empty.
        Publisher<User> result = this.userCollection.find(Filters.eq("username", username));
        return Mono.from(result);
    }

    public CompletableFuture<User> createUser(String username) {
        CompletableFuture<User> future = new CompletableFuture<>();
        User user = new User()
                .setUsername(username);
        Publisher<Success> publisher = this.userCollection.insertOne(user);
        // The subscriber completes the source future, the callbacks hang on it
        CompletableFuture<Success> insertFuture = new CompletableFuture<>();
        // Runs after the insert signals. An insert error fails the returned future; otherwise the
        // user is re-read by exact username, so the future receives the stored document.
        insertFuture.whenCompleteAsync((success, t) -> {
                    logger.info("createUser whenCompleteAsync");
                    if (t != null) {
                        future.completeExceptionally(t);
                    } else {
                        Publisher<User> userPublisher = this.userCollection.find(Filters.eq("username", username));
                        CompletableFuture<Optional<User>> findFuture = new CompletableFuture<>();
                        findFuture.whenCompleteAsync((optional, tt) -> {
                                    if (tt != null) {
                                        future.completeExceptionally(tt);
                                    } else {
                                        // If the read-back finds nothing, the returned future is
                                        // left uncompleted.
                                        optional.ifPresent(future::complete);
                                    }
                                });
                        FindUserOptionalSubscriber findUserSubscriber = new FindUserOptionalSubscriber(findFuture);
                        userPublisher.subscribe(findUserSubscriber);
                    }
                });
        CreateUserSubscriber createUserSubscriber = new CreateUserSubscriber(insertFuture);
        publisher.subscribe(createUserSubscriber);
        // The broadcast is scheduled as soon as the insert is subscribed, without waiting for its
        // result.
        TelberixCore.sync(() -> Bukkit.broadcastMessage(Translations.NEW_PLAYER.getChat(ImmutableMap.of("player", username))));
        return future;
    }

    public void saveUser(User user) {
        // Replaces the document with the same _id; without upsert, nothing is written if no such
        // document exists. The empty Callback requests the result, and an error is only printed.
        this.userCollection
                .replaceOne(Filters.eq("_id", user.getId()), user)
                .subscribe(new Callback<>());
    }

    public MongoCollection<User> getUserCollection() {
        return this.userCollection;
    }

}
