/*
 * Empties a player's inventory. With no argument the target is the sender. With one argument it is
 * the named online player, which needs core.clear.other. More than one argument shows CLEAR_HELP,
 * and CLEAR_SUCCESS goes to the sender, not the target.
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

@CommandName("clear")
@CommandPermission("core.clear")
public class ClearCommand extends Command
{

    @Default
    public void clear(Player player, List<Argument> arguments)
    {
        if (arguments.size() > 1) {
            Translations.CLEAR_HELP.send(player);
            return;
        }

        // The permission is checked before the lookup, so a forbidden sender never reaches
        // getPlayerExact.
        if (arguments.size() == 1 && !player.hasPermission("core.clear.other")) {
            Translations.GLOBAL_FORBIDDEN.send(player);
            return;
        }

        if (arguments.size() == 1) {
            // The whole name must match, so a partial name leads to GLOBAL_UNDEFINED.
            Player target = Bukkit.getPlayerExact(arguments.get(0).getData());

            if (target == null) {
                Translations.GLOBAL_UNDEFINED.send(player);
            } else {
                target.getInventory().clear();
                Translations.CLEAR_SUCCESS.send(player);
            }

            return;
        }

        player.getInventory().clear();
        Translations.CLEAR_SUCCESS.send(player);
    }
}
