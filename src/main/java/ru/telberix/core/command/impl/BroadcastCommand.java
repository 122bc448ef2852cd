/*
 * Broadcasts a message built from all arguments to the server. The arguments are joined by spaces,
 * placed into the configured BROADCAST_FORMAT pattern, and then have color codes translated. With
 * no arguments the sender gets the help text instead.
 */
package ru.telberix.core.command.impl;

import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

import ru.telberix.core.command.Argument;
import ru.telberix.core.command.Command;
import ru.telberix.core.command.annotations.CommandAlias;
import ru.telberix.core.command.annotations.CommandName;
import ru.telberix.core.command.annotations.CommandPermission;
import ru.telberix.core.command.annotations.Default;
import ru.telberix.core.config.impl.Translations;
import ru.telberix.core.utils.BukkitUtil;

@CommandName("broadcast")
@CommandAlias("bc")
@CommandPermission("core.broadcast")
public class BroadcastCommand extends Command {


    @Default
    public void broadcast(CommandSender sender, List<Argument> args) {
        if (args.size() == 0) {
            Translations.BROADCAST_HELP.send(sender);
            return;
        }

        // Arguments are rejoined with single spaces, e.g. [hello, world] becomes "hello world".
        String input = args.stream().map(Argument::getData).collect(Collectors.joining(" "));
        String pattern = Translations.BROADCAST_FORMAT.getChat();
        // The typed text is passed to String.format as an argument, so % signs in it are not read
        // as specifiers. Color codes in both the pattern and the text are translated afterwards.
        String msg = BukkitUtil.translateColorCodes(String.format(pattern, input));
        Bukkit.broadcastMessage(msg);
    }
}
