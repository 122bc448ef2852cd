/*
 * Reactive MongoDB updates on the user document whose username equals the player's name. One flips
 * the teleport toggle and emits the updated user; the other adds an amount to the balance.
 */
package ru.telberix.core.utils;

import com.mongodb.client.model.Filters;
import com.mongodb.client.model.FindOneAndUpdateOptions;
import com.mongodb.client.model.ReturnDocument;
import com.mongodb.client.model.Updates;
import com.mongodb.client.result.UpdateResult;

import java.util.Collections;
import java.util.List;

import org.bson.Document;
import org.bukkit.entity.Player;
import org.reactivestreams.Publisher;

import reactor.core.publisher.Mono;

import ru.telberix.core.global.user.User;
import ru.telberix.core.global.user.UserRepository;

public class UsersUtil {
    
    public static Mono<User> toggleTp(UserRepository users, Player player) {
        // The update is passed as an aggregation pipeline, a list of stages, so $not can read the
        // stored tp_toggled value. A missing value evaluates as false and becomes true.
        List<Document> query = Collections.singletonList(new Document()
                .append("$set", new Document()
                        .append("tp_toggled", new Document()
                                .append("$not", "$tp_toggled")))
        );

        // ReturnDocument.AFTER makes the emitted user reflect the flipped flag. If no document
        // matches, the Mono completes empty.
        Publisher<User> result = users.getUserCollection().findOneAndUpdate(
                Filters.eq("username", player.getName()),
                query,
                new FindOneAndUpdateOptions()
                        .returnDocument(ReturnDocument.AFTER));
        return Mono.from(result);
    }

    public static Mono<UpdateResult> addBalance(UserRepository users, Player player, double value) {
        // $inc creates the balance field if it is absent. A negative value subtracts, and with no
        // matching username nothing is changed.
        return Mono.from(users.getUserCollection().updateOne(
                Filters.eq("username", player.getName()),
                Updates.inc("balance", value)));
    }

}
