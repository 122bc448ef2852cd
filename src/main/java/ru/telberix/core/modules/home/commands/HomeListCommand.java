/*
 * Lists the names of every home whose owner matches the player's name when case is ignored, sent
 * as one comma-separated message with a count.
 */
package ru.telberix.core.modules.home.commands;

import com.google.common.collect.ImmutableMap;
import com.mongodb.client.model.Filters;
import com.mongodb.reactivestreams.client.MongoCollection;

import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.bukkit.entity.Player;

import reactor.core.publisher.Flux;

import ru.telberix.core.command.Command;
import ru.telberix.core.command.annotations.CommandName;
import ru.telberix.core.command.annotations.Default;
import ru.telberix.core.config.impl.Translations;
import ru.telberix.core.global.OwnedPositionPOJO;
import ru.telberix.core.utils.BukkitSyncConsumer;
import ru.telberix.core.utils.injects.annotations.CollectionInject;

@CommandName("homes")
public class HomeListCommand  extends Command {

    @CollectionInject(name = "homes", type = OwnedPositionPOJO.class)
    private MongoCollection<OwnedPositionPOJO> homes;

    @Default
    public void list(Player player) {
        // The whole result stream is gathered into one list before anything is sent, so the player
        // gets a single message.
        Flux.from(homes.find(Filters.regex("owner", "^" + Pattern.quote(player.getName()) + "$", "i")))
                .map(OwnedPositionPOJO::getName)
                .collect(Collectors.toList())
                .subscribe(new BukkitSyncConsumer<>(names -> {
                    // collect still emits an empty list when no documents match, so a player with
                    // no homes gets the empty-list message rather than no reply.
                    if (names.isEmpty()) {
                        Translations.HOME_LIST_EMPTY.send(player);
                    } else {
                        // Example: homes named base and farm give count 2 and homes "base, farm",
                        // in the order the database returns them.
                        Translations.HOME_LIST_RESULT.send(player, ImmutableMap.of(
                                "count", names.size(),
                                "homes", String.join(", ", names))
                        );
                    }
                }));
    }

}
