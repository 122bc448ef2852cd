/*
 * Flips whether the player accepts teleports and reports the resulting state. UsersUtil.toggleTp
 * works through UserRepository and emits a user, and the message is chosen in the
 * BukkitSyncConsumer once that user arrives.
 */
package ru.telberix.core.modules.tp.commands;

import java.util.List;

import org.bukkit.entity.Player;

import ru.telberix.core.command.Argument;
import ru.telberix.core.command.Command;
import ru.telberix.core.command.annotations.CommandName;
import ru.telberix.core.command.annotations.CommandPermission;
import ru.telberix.core.command.annotations.Default;
import ru.telberix.core.config.impl.Translations;
import ru.telberix.core.global.Message;
import ru.telberix.core.global.user.UserRepository;
import ru.telberix.core.utils.BukkitSyncConsumer;
import ru.telberix.core.utils.UsersUtil;
import ru.telberix.core.utils.injects.annotations.Inject;

@CommandName("tptoggle")
@CommandPermission("core.tptoggle")
public class TpToggleCommand extends Command {

    @Inject
    private UserRepository users;

    @Default
    public void toggle(Player player, List<Argument> args) {
        UsersUtil.toggleTp(users, player)
                .subscribe(new BukkitSyncConsumer<>(user -> {
                    // The state is read from the emitted user: isTpToggled true sends TPTOGGLE_ON
                    // and false sends TPTOGGLE_OFF.
                    Message msg = user.isTpToggled() ? Translations.TPTOGGLE_ON : Translations.TPTOGGLE_OFF;
                    msg.send(player);
                }));
    }
}
