/*
 * Handles the vanish command. With no argument it toggles the sender; with one argument it shows
 * help, lists hidden players, or toggles a named online player. Results and errors go out as
 * Translations messages. The core.vanish.others and core.vanish.see permissions are checked inside
 * dispatch, branch by branch.
 */
package ru.telberix.core.modules.vanish.commands;

import com.google.common.collect.ImmutableMap;

import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import ru.telberix.core.command.Argument;
import ru.telberix.core.command.Command;
import ru.telberix.core.command.annotations.CommandAlias;
import ru.telberix.core.command.annotations.CommandName;
import ru.telberix.core.command.annotations.CommandPermission;
import ru.telberix.core.command.annotations.Default;
import ru.telberix.core.config.impl.Translations;
import ru.telberix.core.modules.vanish.VanishModule;
import ru.telberix.core.utils.injects.annotations.Inject;

@CommandName("vanish")
@CommandAlias("v")
@CommandPermission("core.vanish.self")
public class VanishCommand extends Command {

    @Inject
    private VanishModule vanishModule;

    @Default
    public void dispatch(Player player, List<Argument> args) {
        // The toggle result is the new state, true meaning hidden, and it picks the sender's
        // message; with two or more arguments no branch matches and nothing is sent.
        if (args.size() == 0) {
            if (vanishModule.toggleVanish(player)) {
                Translations.VANISH_HIDDEN_SELF.send(player);
            } else {
                Translations.VANISH_SHOWN_SELF.send(player);
            }
        } else if (args.size() == 1) {
            String argument = args.get(0).getData();
            // The words ?, help and list are matched first, so they never reach the default branch
            // and cannot be used as player names.
            switch (argument) {
                case "?":
                case "help":
                    // The help lines for others and see are added only for senders who hold the
                    // matching permission.
                    Translations.VANISH_HELP_SELF.send(player);
                    if (player.hasPermission("core.vanish.others"))
                        Translations.VANISH_HELP_OTHERS.send(player);
                    if (player.hasPermission("core.vanish.see"))
                        Translations.VANISH_HELP_SEE.send(player);
                    break;
                case "list":
                    if (!player.hasPermission("core.vanish.see")) {
                        Translations.GLOBAL_FORBIDDEN.send(player);
                        return;
                    }

                    // An empty set gets a fixed message instead of an empty joined list.
                    if (vanishModule.getVanished().size() == 0) {
                        player.sendMessage("Нет скрытых игроков");
                    } else {
                        // Vanished players stay listed after logging out, so look them up as offline players
                        player.sendMessage("Сейчас скрыты: " + vanishModule.getVanished().stream().map(uuid -> Bukkit.getOfflinePlayer(uuid).getName()).collect(Collectors.joining(", ")));
                    }

                    break;
                default:
                    if (!player.hasPermission("core.vanish.others")) {
                        Translations.GLOBAL_FORBIDDEN.send(player);
                        return;
                    }

                    // getPlayerExact needs the full name, ignoring case, so a prefix or an offline
                    // player gives null and leads to GLOBAL_UNDEFINED.
                    Player playerToToggle = Bukkit.getPlayerExact(args.get(0).getData());

                    if (playerToToggle == null) {
                        Translations.GLOBAL_UNDEFINED.send(player);
                        return;
                    }

                    // The target gets the same message as for a self toggle, and the sender gets
                    // the other-player variant with the target's name in the player placeholder.
                    if (vanishModule.toggleVanish(playerToToggle)) {
                        Translations.VANISH_HIDDEN_SELF.send(playerToToggle);
                        Translations.VANISH_HIDDEN_OTHER.send(player, ImmutableMap.<String,Object>builder()
                                .put("player", playerToToggle.getName())
                                .build());
                    } else {
                        Translations.VANISH_SHOWN_SELF.send(playerToToggle);
                        Translations.VANISH_SHOWN_OTHER.send(player, ImmutableMap.<String,Object>builder()
                                .put("player", playerToToggle.getName())
                                .build());
                    }

                    break;
            }
        }
    }

}
