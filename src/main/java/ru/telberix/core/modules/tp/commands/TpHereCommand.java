/*
 * Pulls a named online player to the caller's position at once, with none of the asynchronous user
 * checks that /tp and /tpa make.
 */
package ru.telberix.core.modules.tp.commands;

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
import ru.telberix.core.modules.tp.TpModule;
import ru.telberix.core.utils.injects.annotations.Inject;

@CommandName("tphere")
@CommandAlias("s")
@CommandPermission("core.tphere")
public class TpHereCommand extends Command {

    @Inject
    private TpModule tpModule;

    @Default
    public void tpPlayerHere(Player player, List<Argument> args) {
        if (args.size() == 0) {
            Translations.TPHERE_HELP.send(player);
            return;
        }

        // getPlayerExact needs the full name, unlike the prefix matching of getPlayer in /tp and
        // /tpa.
        Player playerToTp = Bukkit.getPlayerExact(args.get(0).getData());

        if (playerToTp == null) {
            Translations.GLOBAL_UNDEFINED.send(player);
            return;
        }

        // The players are compared by reference, and a caller naming themselves gets TPHERE_SELF
        // instead of a teleport onto their own spot.
        if (player == playerToTp) {
            Translations.TPHERE_SELF.send(player);
            return;
        }

        // The old position is scheduled before the teleport because afterwards getLocation would
        // already return the caller's position.
        tpModule.scheduleUpdateLastPosition(playerToTp, playerToTp.getLocation());
        playerToTp.teleport(player.getLocation());

        Translations.TPHERE_SUCCESS.send(player);
    }
}
