/*
 * Deletes one of the player's homes by name, using "default" when no name is given, and tells the
 * player whether anything was removed.
 */
package ru.telberix.core.modules.home.commands;

import com.google.common.collect.ImmutableMap;
import com.mongodb.client.model.Filters;
import com.mongodb.reactivestreams.client.MongoCollection;

import java.util.List;
import java.util.regex.Pattern;

import org.bukkit.entity.Player;

import reactor.core.publisher.Mono;

import ru.telberix.core.command.Argument;
import ru.telberix.core.command.Command;
import ru.telberix.core.command.annotations.CommandName;
import ru.telberix.core.command.annotations.Default;
import ru.telberix.core.config.impl.Translations;
import ru.telberix.core.global.OwnedPositionPOJO;
import ru.telberix.core.utils.BukkitSyncConsumer;
import ru.telberix.core.utils.injects.annotations.CollectionInject;

@CommandName("delhome")
public class HomeDeleteCommand extends Command {

    @CollectionInject(name = "homes", type = OwnedPositionPOJO.class)
    private MongoCollection<OwnedPositionPOJO> homes;

    @Default
    public void delete(Player player, List<Argument> arguments) {
        // At most one argument, the home name, is accepted.
        if (arguments.size() > 1) {
            player.sendMessage("аргументы");
            return;
        }

        String name = arguments.isEmpty() ? "default" : arguments.get(0).getData();
        // Anchored, quoted, case-insensitive regexes mean "Base" deletes a home saved as "base".
        // deleteOne removes at most one matching document.
        Mono.from(homes.deleteOne(Filters.and(
                Filters.regex("name", "^" + Pattern.quote(name) + "$", "i"),
                Filters.regex("owner", "^" + Pattern.quote(player.getName()) + "$", "i")
        ))).subscribe(new BukkitSyncConsumer<>(result -> {
            // A deleted count of zero means no home matched. Both replies echo the name exactly as
            // typed.
            if (result.getDeletedCount() < 1) {
                Translations.HOME_DELETE_UNKNOWN.send(player, ImmutableMap.of("name", name));
            } else {
                Translations.HOME_DELETE_SUCCESS.send(player, ImmutableMap.of("name", name));
            }
        }));
    }

}
