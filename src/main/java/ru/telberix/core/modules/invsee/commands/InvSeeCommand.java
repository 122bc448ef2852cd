/*
 * Handles the invsee command, which requires core.invsee. It checks that the first argument names
 * an online player other than the sender. It then passes both players to the module's
 * InvSeeHandler, which builds the viewing screen and records who watches whom. Any further
 * arguments are ignored.
 */
package ru.telberix.core.modules.invsee.commands;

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
import ru.telberix.core.modules.invsee.InvSeeModule;
import ru.telberix.core.utils.injects.annotations.Inject;

@CommandName("invsee")
@CommandAlias("inv")
@CommandPermission("core.invsee")
public class InvSeeCommand extends Command {
    /**
     * Загрузка главного объекта модуля
     */
    @Inject
    private InvSeeModule invSeeModule;

    @Default
    public void seeInventory(Player player, List<Argument> args) {
        // Show some usage message
        if (args.size() == 0) {
            // With no argument, the sender gets usage help and nothing is opened.
            Translations.INVSEE_HELP.send(player);
            return;
        }

        // Get the target
        Player target = Bukkit.getPlayerExact(args.get(0).getData());

        // An exact name with no online player ends here, before the handler records anything.
        if (target == null) {
            Translations.GLOBAL_UNDEFINED.send(player);
            return;
        }

        // Watching yourself is refused, so the handler only ever links two different players.
        if (target == player) {
            Translations.INVSEE_SELF.send(player);
            return;
        }

        // Open the inventory
        invSeeModule.getInvSeeHandler().watchInventory(player, target);
    }
}
