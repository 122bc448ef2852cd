/*
 * Fills a player's hunger bar by setting the food level to 20. With no argument the target is the
 * sender. With one argument it is the named online player, which needs core.feed.other. More than
 * one argument shows FEED_HELP, and FEED_SUCCESS goes only to the sender.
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

@CommandName("feed")
@CommandPermission("core.feed")
public class FeedCommand extends Command
{

    @Default
    public void feed(Player player, List<Argument> arguments)
    {
        if (arguments.size() > 1) {
            Translations.FEED_HELP.send(player);
            return;
        }

        // The permission is tested before any lookup, so a forbidden sender gets GLOBAL_FORBIDDEN
        // even for an unknown name.
        if (arguments.size() == 1 && !player.hasPermission("core.feed.other")) {
            Translations.GLOBAL_FORBIDDEN.send(player);
            return;
        }

        if (arguments.size() == 1) {
            // A partial or offline name gives null from getPlayerExact.
            Player target = Bukkit.getPlayerExact(arguments.get(0).getData());

            if (target == null) {
                Translations.GLOBAL_UNDEFINED.send(player);
            } else {
                // 20 is the full food bar; saturation is left as it was.
                target.setFoodLevel(20);
                Translations.FEED_SUCCESS.send(player);
            }

            return;
        }

        player.setFoodLevel(20);
        Translations.FEED_SUCCESS.send(player);
    }
}
