/*
 * Saves the player's current position as a named home, using "default" when no name is given. It
 * first counts the player's homes under other names and compares that count with the highest
 * home.limit the player's permissions grant. Then it upserts the home, replacing any existing one
 * whose name and owner match when case is ignored.
 */
package ru.telberix.core.modules.home.commands;

import com.google.common.collect.ImmutableMap;
import com.mongodb.client.model.Filters;
import com.mongodb.client.model.ReplaceOptions;
import com.mongodb.reactivestreams.client.MongoCollection;

import java.util.List;
import java.util.OptionalInt;
import java.util.regex.Pattern;

import org.bukkit.entity.Player;

import reactor.core.publisher.Mono;

import ru.telberix.core.command.Argument;
import ru.telberix.core.command.Command;
import ru.telberix.core.command.annotations.CommandName;
import ru.telberix.core.command.annotations.Default;
import ru.telberix.core.config.impl.Translations;
import ru.telberix.core.global.OwnedPositionPOJO;
import ru.telberix.core.global.OwnedPositionPOJOUtil;
import ru.telberix.core.utils.BukkitSyncConsumer;
import ru.telberix.core.utils.CountablePermission;
import ru.telberix.core.utils.injects.annotations.CollectionInject;

@CommandName("sethome")
public class HomeCreateCommand extends Command {

    @CollectionInject(name = "homes", type = OwnedPositionPOJO.class)
    private MongoCollection<OwnedPositionPOJO> homes;

    @Default
    public void create(Player player, List<Argument> arguments) {
        // At most one argument is accepted, the home name. Anything more gets a fixed plain-text
        // reply.
        if (arguments.size() > 1) {
            player.sendMessage("аргументы");
            return;
        }

        // The position is captured now, when the command runs, not later when the database
        // replies.
        String name = arguments.isEmpty() ? "default" : arguments.get(0).getData();
        OwnedPositionPOJO home = OwnedPositionPOJOUtil.create(name, player);

        // The count covers the player's homes under other names, so a home can be moved at the limit.
        Mono.from(homes.countDocuments(Filters.and(Filters.eq("owner", player.getName()),
                Filters.not(Filters.regex("name", "^" + Pattern.quote(name) + "$", "i"))))).subscribe(new BukkitSyncConsumer<>(count -> {
            OptionalInt limit = CountablePermission.maxAvailable(player, "home.limit");
            // A player with no home.limit permission gets an empty limit, so the home is refused.
            // Example: with a limit of 3 and two other homes, 3 > 2, so saving goes ahead; with
            // three other homes it is refused.
            if (limit.isPresent() && limit.getAsInt() > count) {
                // Name and owner are matched as anchored, quoted, case-insensitive regexes. So
                // "Base" replaces "base", and regex characters in a name match literally. With
                // upsert set, the home is inserted when no document matches.
                Mono.from(homes.replaceOne(Filters.and(
                        Filters.regex("name", "^" + Pattern.quote(home.getName()) + "$", "i"),
                        Filters.regex("owner", "^" + Pattern.quote(home.getOwner()) + "$", "i")
                ), home, new ReplaceOptions().upsert(true))).subscribe(new BukkitSyncConsumer<>(success ->
                        Translations.HOME_CREATE_SUCCESS.send(player, ImmutableMap.of("name", name))));
            } else {
                Translations.HOME_CREATE_LIMIT.send(player);
            }
        }));
    }

}
