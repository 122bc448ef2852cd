/*
 * Shows a stored balance: CommandUtil resolves a context player from the sender and arguments,
 * that player's user record is looked up through the repository, and the balance message goes back
 * to the sender.
 */
package ru.telberix.core.modules.economy.commands;

import com.google.common.collect.ImmutableMap;

import java.util.List;

import org.bukkit.command.CommandSender;

import ru.telberix.core.command.Argument;
import ru.telberix.core.command.Command;
import ru.telberix.core.command.annotations.CommandAlias;
import ru.telberix.core.command.annotations.CommandName;
import ru.telberix.core.command.annotations.CommandPermission;
import ru.telberix.core.command.annotations.Default;
import ru.telberix.core.config.impl.Translations;
import ru.telberix.core.global.user.UserRepository;
import ru.telberix.core.utils.BukkitSyncConsumer;
import ru.telberix.core.utils.CommandUtil;
import ru.telberix.core.utils.injects.annotations.Inject;

@CommandName("balance")
@CommandAlias("bal")
@CommandPermission("core.balance")
public class BalanceCommand extends Command {

    @Inject
    private UserRepository users;

    @Default
    public void balance(CommandSender sender, List<Argument> args) {
        // The message is sent only when findUser emits a user, so an empty result sends nothing.
        // The name shown is the username stored on the record, not the Bukkit player's name.
        CommandUtil.executeWithContextPlayer(sender, args,
                player -> users.findUser(player).subscribe(new BukkitSyncConsumer<>(
                        user -> Translations.BALANCE_DISPLAY.send(sender,
                                ImmutableMap.<String, Object>builder()
                                        .put("player", user.getUsername())
                                        .put("balance", user.getBalance())
                                        .build()))));
    }

}
