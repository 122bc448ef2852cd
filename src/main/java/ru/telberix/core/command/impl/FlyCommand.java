/*
 * Toggles whether a player is allowed to fly. toggleFly first picks the target: the sender when
 * there are no arguments, or the player named by the first argument if the sender holds
 * core.commands.fly.others. setFlying then flips the allowance and reports the new state to the
 * sender, with the player's name as the "player" placeholder. A console can use it only with a
 * name.
 */
package ru.telberix.core.command.impl;

import com.google.common.collect.ImmutableMap;

import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ru.telberix.core.command.Argument;
import ru.telberix.core.command.Command;
import ru.telberix.core.command.annotations.CommandName;
import ru.telberix.core.command.annotations.CommandPermission;
import ru.telberix.core.command.annotations.Default;
import ru.telberix.core.config.impl.Translations;

@CommandName("fly")
@CommandPermission("core.fly")
public class FlyCommand extends Command
{

    @Default
    public void toggleFly(CommandSender sender, List<Argument> args)
    {

        Player player = null;

        if (args.size() == 0) {
            // With no arguments only a player can be the target; any other sender gets
            // GLOBAL_SENDER.
            if (sender instanceof Player) {
                player = (Player) sender;
            } else {
                Translations.GLOBAL_SENDER.send(sender);
                return;
            }
        } else {
            if (!sender.hasPermission("core.commands.fly.others")) {
                Translations.GLOBAL_FORBIDDEN.send(sender);
                return;
            }

            // Unlike getPlayerExact in the other commands, Bukkit.getPlayer also accepts a name
            // prefix. Arguments after the first are ignored.
            player = Bukkit.getPlayer(args.get(0).getData());

            if (player == null) {
                Translations.GLOBAL_UNDEFINED.send(sender);
                return;
            }
        }

        setFlying(sender, player);
    }

    private void setFlying(CommandSender sender, Player player)
    {

        // The new value is the opposite of the current one, e.g. a player not allowed to fly
        // becomes allowed, and FLY_ENABLE is sent.
        boolean flying = !player.getAllowFlight();
        player.setAllowFlight(flying);
        Map<String, Object> format = ImmutableMap.<String, Object>builder().put("player", player.getName()).build();

        if (flying) {
            Translations.FLY_ENABLE.send(sender, format);
        } else {
            Translations.FLY_DISABLE.send(sender, format);
        }
    }
}
