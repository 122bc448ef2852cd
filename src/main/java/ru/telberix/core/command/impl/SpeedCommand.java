/*
 * Sets walk speed from a level of 1 to 10, either for the sender or, given a second argument, for
 * the online player with exactly that name. The first argument is always the level, and arguments
 * after the second are ignored.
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

@CommandName("speed")
@CommandPermission("core.speed")
public class SpeedCommand extends Command {

    @Default
    public void speed(CommandSender sender, List<Argument> args) {
        if (args.size() == 0) {
            Translations.SPEED_HELP.send(sender);
            return;
        }

        Player player;
        // With one argument the sender is the target, which a console cannot be.
        if (args.size() == 1) {
            if (!(sender instanceof Player)) {
                Translations.GLOBAL_SENDER.send(sender);
                return;
            }
            player = (Player) sender;
        } else {
            // Another player's speed needs the node core.commands.speed.others.
            if (!sender.hasPermission("core.commands.speed.others")) {
                Translations.GLOBAL_FORBIDDEN.send(sender);
                return;
            }
            player = Bukkit.getPlayerExact(args.get(1).getData());
            if (player == null) {
                Translations.GLOBAL_UNDEFINED.send(sender);
                return;
            }
        }
        // The target is resolved before the level is parsed, so a bad name is reported even when
        // the level is also invalid.
        try {
            int level = Integer.parseInt(args.get(0).getData());
            // Out-of-range values are rejected before walk speed is touched; level 5 gives 0.2 + 4
            // * 0.8 / 9, about 0.56, and level 10 gives 1.0.
            if (level < 1 || level > 10) {
                Translations.SPEED_LEVEL.send(sender);
                return;
            }
            // level 1..10 maps linearly onto walk speed 0.2..1.0
            player.setWalkSpeed(0.2f + (level - 1) * 0.8f / 9);
        } catch (NumberFormatException e) {
            Translations.SPEED_HELP.send(sender);
        }
    }
}
