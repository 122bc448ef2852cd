/*
 * Works out which player a command acts on and passes that player to the callback. If no player
 * can be found, it sends a translated error to the sender instead.
 */
package ru.telberix.core.utils;

import java.util.List;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ru.telberix.core.command.Argument;
import ru.telberix.core.config.impl.Translations;

public class CommandUtil {

    public static void executeWithContextPlayer(CommandSender sender, List<Argument> args, Consumer<Player> consumer) {
        // With no arguments the sender must itself be a player. Otherwise the first argument is
        // looked up by name among online players, and the callback never runs on failure.
        if (args.isEmpty()) {
            if (!(sender instanceof Player)) {
                Translations.GLOBAL_SENDER.send(sender);
                return;
            }

            consumer.accept((Player) sender);
        } else {
            Player player = Bukkit.getPlayer(args.get(0).getData());
            if (player == null) {
                Translations.GLOBAL_UNDEFINED.send(sender);
                return;
            }

            consumer.accept(player);
        }
    }

}
