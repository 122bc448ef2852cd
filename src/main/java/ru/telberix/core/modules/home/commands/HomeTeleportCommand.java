/*
 * Teleports the player to a saved home, chosen by name or "default" when no name is given. The
 * lookup matches name and owner while ignoring case. When a home is found, the player's current
 * location is handed to TpModule first, then come the teleport and a success message. A missing
 * default home sends the player to the world's spawn instead, while a missing named home gives an
 * error message.
 */
package ru.telberix.core.modules.home.commands;

import com.google.common.collect.ImmutableMap;
import com.mongodb.client.model.Filters;
import com.mongodb.reactivestreams.client.MongoCollection;

import java.util.List;
import java.util.Optional;
import java.util.regex.Pattern;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

import reactor.core.publisher.Mono;

import ru.telberix.core.command.Argument;
import ru.telberix.core.command.Command;
import ru.telberix.core.command.annotations.CommandName;
import ru.telberix.core.command.annotations.Default;
import ru.telberix.core.config.impl.Translations;
import ru.telberix.core.global.OwnedPositionPOJO;
import ru.telberix.core.global.OwnedPositionPOJOUtil;
import ru.telberix.core.modules.tp.TpModule;
import ru.telberix.core.utils.BukkitSyncConsumer;
import ru.telberix.core.utils.injects.annotations.CollectionInject;
import ru.telberix.core.utils.injects.annotations.Inject;

@CommandName("home")
public class HomeTeleportCommand extends Command {

    @Inject
    private Plugin plugin;

    @Inject
    private TpModule tpModule;

    @CollectionInject(name = "homes", type = OwnedPositionPOJO.class)
    private MongoCollection<OwnedPositionPOJO> homes;

    @Default
    public void teleport(Player player, List<Argument> arguments) {
        // At most one argument, the home name, is accepted.
        if (arguments.size() > 1) {
            player.sendMessage("аргументы");
            return;
        }

        String name = arguments.isEmpty() ? "default" : arguments.get(0).getData();
        // first() yields at most one home. Wrapping it in Optional with defaultIfEmpty makes a
        // miss still emit a value, so the consumer runs in the not-found branches too.
        Mono.from(homes.find(Filters.and(
                Filters.regex("name", "^" + Pattern.quote(name) + "$", "i"),
                Filters.regex("owner", "^" + Pattern.quote(player.getName()) + "$", "i")
        )).first())
                .map(Optional::of).defaultIfEmpty(Optional.empty())
                .subscribe(new BukkitSyncConsumer<>(home -> {
                    if (home.isPresent()) {
                        OwnedPositionPOJO opp = home.get();
                        // This has to run before teleport: after the teleport, getLocation would
                        // return the home's location instead of the place being left.
                        tpModule.scheduleUpdateLastPosition(player, player.getLocation());
                        // OwnedPositionPOJOUtil turns the stored position back into a Bukkit
                        // Location.
                        player.teleport(OwnedPositionPOJOUtil.getLocation(opp));
                        Translations.HOME_TELEPORT_SUCCESS.send(player, ImmutableMap.of("name", opp.getName()));
                    } else if (arguments.isEmpty()) {
                        // Without a saved default home, fall back to the world spawn
                        player.teleport(player.getWorld().getSpawnLocation());
                    } else {
                        // Only an explicitly named home that is missing reports an error, and the
                        // reply echoes the name as typed.
                        Translations.HOME_TELEPORT_UNKNOWN.send(player, ImmutableMap.of("name", name));
                    }
                }));
    }

}
