/*
 * Moves money from the player running the command to another online player. After the arguments
 * are checked, the payer's record is read for a quick insufficient-funds reply. The debit is then
 * written with a filter that also requires the stored balance to cover the amount. Only once that
 * write matches is the receiver credited through UsersUtil.addBalance, and both players are
 * messaged after the credit emits.
 */
package ru.telberix.core.modules.economy.commands;

import com.google.common.collect.ImmutableMap;
import com.mongodb.client.model.Filters;
import com.mongodb.client.model.Updates;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import reactor.core.publisher.Mono;

import ru.telberix.core.command.Argument;
import ru.telberix.core.command.Command;
import ru.telberix.core.command.annotations.CommandName;
import ru.telberix.core.command.annotations.CommandPermission;
import ru.telberix.core.command.annotations.Default;
import ru.telberix.core.config.impl.Translations;
import ru.telberix.core.global.user.UserRepository;
import ru.telberix.core.utils.BukkitSyncConsumer;
import ru.telberix.core.utils.UsersUtil;
import ru.telberix.core.utils.injects.annotations.Inject;

@CommandName("pay")
@CommandPermission("core.pay")
public class PayCommand extends Command {

    @Inject
    private UserRepository users;

    @Default
    public void pay(Player player, List<Argument> arguments) {
        // Exactly two arguments are needed: the receiver's name, then the amount.
        if(arguments.size() != 2) {
            Translations.PAY_HELP.send(player);
            return;
        }

        Player receiver = Bukkit.getPlayerExact(arguments.get(0).getData());
        if (receiver == null) {
            Translations.GLOBAL_UNDEFINED.send(player);
            return;
        }

        // Compares object identity with the Player found by name, so paying yourself is refused.
        if (player == receiver) {
            Translations.PAY_SELF.send(player);
            return;
        }

        double amount;
        try {
            amount = Double.parseDouble(arguments.get(1).getData());
        } catch (NumberFormatException e) {
            Translations.PAY_NUMBER.send(player);
            return;
        }

        if (!Double.isFinite(amount)) {
            Translations.PAY_NUMBER.send(player);
            return;
        }

        // Zero gets past this check, so a payment of 0 runs every step and both players get
        // success messages.
        if (amount < 0) {
            Translations.PAY_NEGATIVE.send(player);
            return;
        }

        users.findUser(player).subscribe(new BukkitSyncConsumer<>(user -> {
            double executorBalance = user.getBalance();
            // Pre-check against the balance just read. For example, a balance of 40 and a payment
            // of 50 stops here, and the 40 is shown.
            if (executorBalance < amount) {
                Translations.PAY_MONEY.send(player, ImmutableMap.<String, Object> builder()
                        .put("balance", executorBalance)
                        .build());
            } else {
                // The gte filter makes the debit conditional inside the database. If the balance
                // fell below the amount after the read, nothing matches and nothing is taken.
                Mono.from(users.getUserCollection().updateOne(Filters.and(
                        Filters.eq("username", player.getName()),
                        Filters.gte("balance", amount)
                ), Updates.inc("balance", -amount))).subscribe(new BukkitSyncConsumer<>(result -> {
                    // A matched count of zero means no record has this username with enough
                    // balance. The balance shown is the value from the earlier read.
                    if (result.getMatchedCount() < 1) {
                        Translations.PAY_MONEY.send(player, ImmutableMap.<String, Object> builder()
                                .put("balance", executorBalance)
                                .build());
                        return;
                    }

                    // The credit is a separate write, started only after the debit matched. Both
                    // messages wait until it emits.
                    UsersUtil.addBalance(users, receiver, amount)
                            .subscribe(new BukkitSyncConsumer<>(o -> {
                                Translations.PAY_SUCCESS.send(player, ImmutableMap.<String, Object>builder()
                                        .put("player", receiver.getName())
                                        .put("amount", amount)
                                        .build());

                                Translations.PAY_RECEIVED.send(receiver, ImmutableMap.<String, Object> builder()
                                        .put("amount", amount)
                                        .put("player", player.getName())
                                        .build());
                            }));
                }));
            }
        }));

    }

}
