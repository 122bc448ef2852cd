/*
 * Sets a player's fly speed from a level of 1 to 10 given in the first argument. The target is the
 * sender, or with a second argument the named player, which needs core.commands.flyspeed.others.
 * The target is resolved before the level is parsed, so a bad name is reported even when the level
 * is also invalid.
 */
package ru.telberix.core.command.impl;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ru.telberix.core.command.Argument;
import ru.telberix.core.command.Command;
import ru.telberix.core.command.annotations.CommandName;
import ru.telberix.core.command.annotations.CommandPermission;
import ru.telberix.core.command.annotations.Default;
import ru.telberix.core.config.impl.Translations;

@CommandName("flyspeed")
@CommandPermission("core.flyspeed")
public class FlySpeedCommand extends Command
{

    @Default
    public void setFlySpeed(CommandSender sender, List<Argument> args)
    {

        if (args.size() == 0) {
            Translations.SPEED_FLY_HELP.send(sender);
            return;
        }

        Player player;

        // With only a level, the sender must be a player because their own speed is changed.
        if (args.size() == 1) {
            if (!(sender instanceof Player)) {
                Translations.GLOBAL_SENDER.send(sender);
                return;
            }

            player = (Player) sender;
        } else {
            // Another player's speed needs the node core.commands.flyspeed.others.
            if (!sender.hasPermission("core.commands.flyspeed.others")) {
                Translations.GLOBAL_FORBIDDEN.send(sender);
                return;
            }
            // The player name is the second argument, after the level, e.g. "flyspeed 5 Steve".
            player = Bukkit.getPlayer(args.get(1).getData());
            if (player == null) {
                Translations.GLOBAL_UNDEFINED.send(sender);
                return;
            }
        }

        try {
            final int level = Integer.parseInt(args.get(0).getData());
            // Levels outside 1 to 10 send SPEED_LEVEL and change nothing.
            if (level < 1 || level > 10) {
                Translations.SPEED_LEVEL.send(sender);
                return;
            }

            // Maps the level linearly onto 0.1 to 1.0. Level 1 gives 0.1, level 5 gives 0.1 + 4 *
            // 0.1 = 0.5, and level 10 gives 0.1 + 9 * 0.9 / 9 = 1.0.
            player.setFlySpeed(0.1f + (level - 1) * 0.9f / 9f);
        } catch (NumberFormatException e) {
            // A non-integer level shows the help text rather than SPEED_LEVEL.
            Translations.SPEED_FLY_HELP.send(sender);
        }
    }
}
