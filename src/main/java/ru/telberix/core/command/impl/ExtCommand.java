/*
 * Puts out a burning player by setting fire ticks to 0. With no argument the target is the sender.
 * With one argument it is the named online player, allowed only with core.ext.other. More than one
 * argument shows EXT_HELP, and EXT_SUCCESS is sent to the sender even if the target was not
 * burning.
 */
package ru.telberix.core.command.impl;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import ru.telberix.core.command.Argument;
import ru.telberix.core.command.Command;
import ru.telberix.core.command.annotations.CommandAlias;
import ru.telberix.core.command.annotations.CommandName;
import ru.telberix.core.command.annotations.CommandPermission;
import ru.telberix.core.command.annotations.Default;
import ru.telberix.core.config.impl.Translations;

@CommandName("ext")
@CommandAlias("extinguish")
@CommandPermission("core.ext")
public class ExtCommand extends Command
{

    @Default
    public void ext(Player player, List<Argument> arguments)
    {
        if (arguments.size() > 1) {
            Translations.EXT_HELP.send(player);
            return;
        }

        // The permission check comes first, so a forbidden sender gets GLOBAL_FORBIDDEN no matter
        // whether the named player exists.
        if (arguments.size() == 1 && !player.hasPermission("core.ext.other")) {
            Translations.GLOBAL_FORBIDDEN.send(player);
            return;
        }

        if (arguments.size() == 1) {
            // getPlayerExact matches only a full name, so partial names report GLOBAL_UNDEFINED.
            Player target = Bukkit.getPlayerExact(arguments.get(0).getData());

            if (target == null) {
                Translations.GLOBAL_UNDEFINED.send(player);
            } else {
                // Zero fire ticks ends any burning straight away.
                target.setFireTicks(0);
                Translations.EXT_SUCCESS.send(player);
            }

            return;
        }

        player.setFireTicks(0);
        Translations.EXT_SUCCESS.send(player);
    }
}
