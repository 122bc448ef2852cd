/*
 * Handles an admin balance command made of a subcommand, an online target player and an amount.
 * The set subcommand overwrites the stored balance, while give and take both go through addMoney,
 * with the amount positive or negated. The amount is parsed and rejected before any database work
 * if it is not a number, NaN, infinite or negative. addMoney reads the user, computes the new
 * balance, and then either emits the negative-balance sentinel or increments the stored value.
 * EcoAfterDatabaseConsumer turns that sentinel into an error message and passes any other balance
 * to the success message.
 */
package ru.telberix.core.modules.economy.commands;

import com.google.common.collect.ImmutableMap;
import com.mongodb.client.model.Filters;
import com.mongodb.client.model.Updates;
import com.mongodb.client.result.UpdateResult;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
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
import ru.telberix.core.utils.injects.annotations.Inject;

@CommandName("eco")
@CommandPermission("core.eco")
public class EcoCommand extends Command {

    // Sentinel returned by addMoney when the resulting balance would be negative
    private static final double ERROR_NEGATIVE_BALANCE = -1;

    @Inject
    private UserRepository users;

    @Default
    public void eco(CommandSender sender, List<Argument> args) {
        // Three arguments are needed, in order: subcommand, player name, amount. Any arguments
        // after the third are ignored.
        if (args.size() < 3) {
            Translations.ECO_HELP.send(sender);
            return;
        }

        final String subcommand = args.get(0).getData();
        // getPlayerExact finds only an online player with exactly this name, so offline users
        // cannot be changed here.
        final Player player = Bukkit.getPlayerExact(args.get(1).getData());
        if (player == null) {
            Translations.GLOBAL_UNDEFINED.send(sender);
            return;
        }
        final double value;
        try {
            value = Double.parseDouble(args.get(2).getData());
        } catch (NumberFormatException ignored) {
            Translations.ECO_HELP.send(sender);
            return;
        }

        // parseDouble accepts "NaN" and "Infinity", so those values are turned away here with the
        // help text.
        if (!Double.isFinite(value)) {
            Translations.ECO_HELP.send(sender);
            return;
        }

        // Every subcommand refuses negative amounts. Take does its own negation below, so "take
        // 30" becomes addMoney(-30).
        if (value < 0) {
            Translations.ECO_BALANCE_NEGATIVE.send(sender);
            return;
        }

        // A subcommand other than set, give or take matches no case, and the command ends without
        // any reply.
        switch (subcommand) {
            case "set":
                this.setBalance(player, value).subscribe(new BukkitSyncConsumer<>(result ->
                        Translations.ECO_BALANCE_SET.send(sender,
                                ImmutableMap.<String, Object>builder()
                                        .put("balance", value)
                                        .put("player", player.getName())
                                        .build())));
                break;
            case "give":
                this.addMoney(player, value).subscribe(new EcoAfterDatabaseConsumer(sender, player, newBalance ->
                        Translations.ECO_BALANCE_GIVEN.send(sender, this.buildEcoMessageFormat(newBalance, player))));
                break;
            case "take":
                this.addMoney(player, -value).subscribe(new EcoAfterDatabaseConsumer(sender, player, newBalance ->
                        Translations.ECO_BALANCE_TAKEN.send(sender, this.buildEcoMessageFormat(newBalance, player))));
                break;
        }

    }

    /**
     * Matches the document whose username field equals the player's name, and emits the driver's
     * UpdateResult.
     */
    private Mono<UpdateResult> setBalance(Player player, double newBalance) {
        return Mono.from(users.getUserCollection().updateOne(Filters.eq("username", player.getName()),
                Updates.set("balance", newBalance)));
    }

    /**
     * Example: with a stored balance of 50, "take 80" gives 50 - 80 = -30, so the sentinel is
     * emitted and nothing is written. "take 30" gives 20 and sends inc(-30). The write is an
     * increment, so the stored value changes by exactly moneyToAdd, while the emitted balance is
     * the one computed from the earlier read. If findUser emits nothing, nothing is emitted here
     * and no message is sent.
     */
    private Mono<Double> addMoney(Player player, double moneyToAdd) {
        return users.findUser(player).flatMap(user -> {
            double newBalance = user.getBalance() + moneyToAdd;

            if (newBalance < 0) {
                return Mono.just(ERROR_NEGATIVE_BALANCE);
            }

            return Mono.from(users.getUserCollection().updateOne(Filters.eq("username", player.getName()),
                    Updates.inc("balance", moneyToAdd))).map(o -> newBalance);
        });
    }

    private Map<String, Object> buildEcoMessageFormat(double newBalance, Player player) {
        return ImmutableMap.<String, Object>builder()
                .put("money", newBalance)
                .put("player", player.getName())
                .build();
    }

    private static class EcoAfterDatabaseConsumer extends BukkitSyncConsumer<Double> {

        public EcoAfterDatabaseConsumer(CommandSender sender, Player player, Consumer<Double> onSuccess) {
            super(newBalance -> {
                // Every negative result is replaced by the sentinel before it gets here, so any
                // real balance is 0 or more and cannot be mistaken for -1.
                if (newBalance == ERROR_NEGATIVE_BALANCE) {
                    Translations.ECO_BALANCE_NEGATIVE.send(sender);
                    return;
                }

                onSuccess.accept(newBalance);
            });

        }

    }


}
