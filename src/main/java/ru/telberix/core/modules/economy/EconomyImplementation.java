/*
 * Vault economy provider backed by the users collection of EconomyModule. Every balance query and
 * every deposit or withdrawal finds the user by a case-insensitive exact username match and blocks
 * on the reactive driver. World arguments are ignored, and account creation always returns false.
 * Every bank method answers NOT_IMPLEMENTED. Deposit and withdraw share operatePlayer, which
 * checks its input, applies a signed increment in the database and reports the balance stored
 * afterwards.
 */
package ru.telberix.core.modules.economy;

import com.google.common.collect.Lists;
import com.mongodb.client.model.Filters;
import com.mongodb.client.model.FindOneAndUpdateOptions;
import com.mongodb.client.model.ReturnDocument;
import com.mongodb.client.model.Updates;

import java.util.List;
import java.util.Optional;
import java.util.regex.Pattern;

import net.milkbowl.vault.economy.AbstractEconomy;
import net.milkbowl.vault.economy.EconomyResponse;

import reactor.core.publisher.Mono;

import ru.telberix.core.global.user.User;

public class EconomyImplementation extends AbstractEconomy {

    /**
     * Gives access to the users collection. getUser and saveBalance query it on each call, so no
     * balance is cached here.
     */
    private final EconomyModule economyModule;

    public EconomyImplementation(EconomyModule economyModule) {
        this.economyModule = economyModule;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public String getName() {
        return "TelberixEconomy";
    }

    @Override
    public int fractionalDigits() {
        // -1 tells Vault clients that amounts are not rounded to a fixed number of decimals.
        // format likewise prints the raw double, so 12.5 becomes "12.5".
        return -1;
    }

    @Override
    public String format(double amount) {
        return String.valueOf(amount);
    }

    @Override
    public String currencyNamePlural() {
        return "";
    }

    @Override
    public String currencyNameSingular() {
        return "";
    }

    @Override
    public double getBalance(String username) {
        User user = getUser(username);
        // A username with no matching document reads as balance 0.0, not as an error.
        if (user == null)
            return 0.0D;

        return user.getBalance();
    }

    @Override
    public double getBalance(String username, String world) {
        return this.getBalance(username);
    }

    @Override
    public boolean hasAccount(String username) {
        User user = this.getUser(username);
        return user != null;
    }

    @Override
    public boolean hasAccount(String username, String world) {
        return this.hasAccount(username);
    }

    @Override
    public boolean has(String name, double amount) {
        // A missing user counts as 0.0, so has returns true for any amount of 0 or below even
        // without an account. For example, has("x", 0) is true.
        double balance = this.getBalance(name);
        return balance >= amount;
    }

    @Override
    public boolean has(String name, String world, double amount) {
        return this.has(name, amount);
    }

    @Override
    public EconomyResponse withdrawPlayer(String username, double amount) {
        return this.operatePlayer("withdraw", username, amount);
    }

    @Override
    public EconomyResponse withdrawPlayer(String username, String world, double amount) {
        return this.withdrawPlayer(username, amount);
    }

    @Override
    public EconomyResponse depositPlayer(String username, double amount) {
        return this.operatePlayer("deposit", username, amount);
    }

    @Override
    public EconomyResponse depositPlayer(String username, String world, double amount) {
        return this.depositPlayer(username, amount);
    }

    /**
     * Checks run in this order: null name, negative amount, missing user. Each failure returns
     * FAILURE with zero amount and zero balance. An amount of 0 passes and performs an increment
     * of zero.
     */
    private EconomyResponse operatePlayer(String operation, String username, double amount) {
        if (username == null) {
            return new EconomyResponse(0.0D, 0.0, EconomyResponse.ResponseType.FAILURE, "Username cannot be null");
        }

        if (amount < 0.0D) {
            return new EconomyResponse(0.0D, 0.0, EconomyResponse.ResponseType.FAILURE, "Cannot " + operation + " negative funds");
        }

        User user = getUser(username);
        if (user == null) {
            return new EconomyResponse(0.0D, 0.0, EconomyResponse.ResponseType.FAILURE, "User does not exist");
        }

        // Any operation other than "deposit" (ignoring case) is treated as a withdrawal, so
        // withdrawing 5.0 becomes an increment of -5.0. The stored balance is not compared with
        // the amount here.
        int mul = operation.equalsIgnoreCase("deposit") ? 1 : -1;

        // The change is written as an increment, so operations running at the same time all count,
        // and the balance after it is read back.
        user.setBalance(saveBalance(user, amount * mul));

        // The response carries the requested amount and the balance read back from the database,
        // not a locally computed sum.
        return new EconomyResponse(amount, user.getBalance(), EconomyResponse.ResponseType.SUCCESS, null);
    }

    @Override
    public boolean createPlayerAccount(String username) {
        // Accounts are never created through Vault. Both overloads return false.
        return false;
    }

    @Override
    public boolean createPlayerAccount(String username, String world) {
        return false;
    }

    @Override
    public boolean hasBankSupport() {
        return false;
    }

    @Override
    public List<String> getBanks() {
        return Lists.newArrayList();
    }

    /**
     * This and the other bank methods answer NOT_IMPLEMENTED with zero amount and zero balance.
     */
    @Override
    public EconomyResponse createBank(String name, String player) {
        return new EconomyResponse(0.0D, 0.0, EconomyResponse.ResponseType.NOT_IMPLEMENTED, "TelberixEconomy does not support bank accounts!");
    }

    @Override
    public EconomyResponse deleteBank(String name) {
        return new EconomyResponse(0.0D, 0.0, EconomyResponse.ResponseType.NOT_IMPLEMENTED, "TelberixEconomy does not support bank accounts!");
    }

    @Override
    public EconomyResponse bankBalance(String name) {
        return new EconomyResponse(0.0D, 0.0, EconomyResponse.ResponseType.NOT_IMPLEMENTED, "TelberixEconomy does not support bank accounts!");
    }

    @Override
    public EconomyResponse bankHas(String name, double amount) {
        return new EconomyResponse(0.0D, 0.0, EconomyResponse.ResponseType.NOT_IMPLEMENTED, "TelberixEconomy does not support bank accounts!");
    }

    @Override
    public EconomyResponse bankWithdraw(String name, double amount) {
        return new EconomyResponse(0.0D, 0.0, EconomyResponse.ResponseType.NOT_IMPLEMENTED, "TelberixEconomy does not support bank accounts!");
    }

    @Override
    public EconomyResponse bankDeposit(String name, double amount) {
        return new EconomyResponse(0.0D, 0.0, EconomyResponse.ResponseType.NOT_IMPLEMENTED, "TelberixEconomy does not support bank accounts!");
    }

    @Override
    public EconomyResponse isBankOwner(String name, String username) {
        return new EconomyResponse(0.0D, 0.0, EconomyResponse.ResponseType.NOT_IMPLEMENTED, "TelberixEconomy does not support bank accounts!");
    }

    @Override
    public EconomyResponse isBankMember(String name, String username) {
        return new EconomyResponse(0.0D, 0.0, EconomyResponse.ResponseType.NOT_IMPLEMENTED, "TelberixEconomy does not support bank accounts!");
    }

    /**
     * Ignores case. Pattern.quote makes characters in the name match literally, and the anchors
     * match the whole username.
     */
    private User getUser(String username) {
        // Takes the first matching document. An empty result maps to Optional.empty and then to
        // null, which callers read as no account. For example, "a.b" becomes ^\Qa.b\E$, which
        // matches "A.B" but not "axb" or "a.bc". block waits on the calling thread.
        return Mono.from(
                this.economyModule
                        .getUserCollection().find(
                                Filters.regex(
                                        "username",
                                        "^" + Pattern.quote(username) + "$",
                                        "i"
                                )
                        ).first()
        )
                .map(Optional::of)
                .defaultIfEmpty(Optional.empty())
                .block()
                .orElse(null);
    }

    /**
     * Adds the change to the balance field only, using the same filter as getUser, and returns the
     * balance after it. findOneAndUpdate changes at most one document.
     */
    private double saveBalance(User user, double change) {
        // With ReturnDocument.AFTER the returned document already holds the incremented value. For
        // example, a balance of 10.0 with a change of -3.0 returns 7.0.
        return Mono.from(
                this.economyModule.getUserCollection().findOneAndUpdate(
                        Filters.regex(
                                "username",
                                "^" + Pattern.quote(user.getUsername()) + "$",
                                "i"
                        ),
                        Updates.inc("balance", change),
                        new FindOneAndUpdateOptions().returnDocument(ReturnDocument.AFTER)
                )
        )
                .block()
                .getBalance();
    }

}
