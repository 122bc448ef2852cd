/*
 * Sets a player on fire for 200 ticks. With no argument the target is the sender. With one
 * argument it is the named online player, but only if the sender holds core.burn.other. More than
 * one argument shows help, and BURN_SUCCESS always goes to the sender.
 */
package ru.telberix.core.command.impl;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import ru.telberix.core.command.Argument;
import ru.telberix.core.command.Command;
import ru.telberix.core.command.annotations.CommandName;
import ru.telberix.core.command.annotations.CommandPermission;
import ru.telberix.core.command.annotations.Default;
import ru.telberix.core.config.impl.Translations;

@CommandName("burn")
@CommandPermission("core.burn")
public class BurnCommand extends Command
{

    @Default
    public void burn(Player player, List<Argument> arguments)
    {
        if (arguments.size() > 1) {
            Translations.BURN_HELP.send(player);
            return;
        }

        // The permission check runs before the name lookup, so a sender without core.burn.other
        // gets GLOBAL_FORBIDDEN whether or not the target is online.
        if (arguments.size() == 1 && !player.hasPermission("core.burn.other")) {
            Translations.GLOBAL_FORBIDDEN.send(player);
            return;
        }

        if (arguments.size() == 1) {
            // getPlayerExact needs the whole name, so a partial name gives null and
            // GLOBAL_UNDEFINED.
            Player target = Bukkit.getPlayerExact(arguments.get(0).getData());

            if (target == null) {
                Translations.GLOBAL_UNDEFINED.send(player);
            } else {
                // 200 ticks is ten seconds at the standard 20 ticks per second.
                target.setFireTicks(200);
                Translations.BURN_SUCCESS.send(player);
            }

            return;
        }

        player.setFireTicks(200);
        Translations.BURN_SUCCESS.send(player);
    }
}
