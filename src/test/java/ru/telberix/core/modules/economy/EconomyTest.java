/*
 * Tests /balance, /pay and /eco and the Vault Economy service, all against balances in the users
 * collection. setBalance and balance write and read the database directly, and commands run as
 * players or through the console helper. Replies are awaited rather than read at once, because
 * they are only expected to arrive some time after the command runs. The console helper clears the
 * console log first, so the awaited text must come from that line. One test builds a Plugin,
 * Server and PluginManager from reflection proxies to record exactly which calls EconomyModule
 * makes when it is registered.
 */
package ru.telberix.core.modules.economy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mongodb.client.model.Filters;
import com.mongodb.client.model.Updates;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import net.milkbowl.vault.economy.EconomyResponse.ResponseType;

import org.bukkit.Server;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.junit.jupiter.api.Test;

import reactor.core.publisher.Mono;

import ru.telberix.core.TestServer;
import ru.telberix.core.config.impl.Translations;
import ru.telberix.core.global.Message;
import ru.telberix.core.modules.ModuleManager;
import stub.server.v1_12_R1.StubPlayer;

/**
 * /balance, /pay, /eco and the Vault Economy service, all on the users records.
 */
class EconomyTest {

    @Test
    void balanceShowsTheSendersBalance() throws Exception {
        StubPlayer alice = TestServer.join("Bal", "core.balance");
        setBalance(alice, 12.5);

        TestServer.run(alice, "/balance");

        // awaitMessage polls for the reply instead of reading the last message straight away.
        TestServer.awaitMessage(alice, TestServer.text(Translations.BALANCE_DISPLAY, "player", alice.getName(), "balance", 12.5));
    }

    @Test
    void balanceOfANamedPlayerAndTheConsoleMustNameOne() throws Exception {
        StubPlayer alice = TestServer.join("Bal", "core.balance");
        StubPlayer bob = TestServer.join("Bal");
        setBalance(bob, 7);

        TestServer.run(alice, "/bal " + bob.getName());
        TestServer.awaitMessage(alice, TestServer.text(Translations.BALANCE_DISPLAY, "player", bob.getName(), "balance", 7.0));
        // No online player is called "Nobody", so the lookup fails with GLOBAL_UNDEFINED.
        TestServer.run(alice, "/bal Nobody");
        assertEquals(TestServer.text(Translations.GLOBAL_UNDEFINED), alice.getLastMessage());

        // Without a name, the console has no balance of its own and gets GLOBAL_SENDER; with a
        // name, it sees that player's balance.
        console("/balance", Translations.GLOBAL_SENDER);
        console("/bal " + bob.getName(), Translations.BALANCE_DISPLAY, "player", bob.getName(), "balance", 7.0);
    }

    @Test
    void payMovesMoneyFromTheSenderToTheReceiver() throws Exception {
        StubPlayer alice = TestServer.join("Pay", "core.pay");
        StubPlayer bob = TestServer.join("Pay");
        setBalance(alice, 50);

        TestServer.run(alice, "/pay " + bob.getName() + " 30");

        TestServer.awaitMessage(alice, TestServer.text(Translations.PAY_SUCCESS, "player", bob.getName(), "amount", 30.0));
        TestServer.awaitMessage(bob, TestServer.text(Translations.PAY_RECEIVED, "amount", 30.0, "player", alice.getName()));
        // 50 − 30 leaves 20 for alice, and bob goes from 0 to 30.
        assertEquals(20.0, balance(alice));
        assertEquals(30.0, balance(bob));
    }

    @Test
    void payRefusesWrongArguments() throws Exception {
        StubPlayer alice = TestServer.join("Pay", "core.pay");
        StubPlayer bob = TestServer.join("Pay");
        String to = "/pay " + bob.getName() + " ";

        // No arguments, a name without an amount, and two amounts all bring PAY_HELP; the line
        // itself is the failure message.
        for (String line : new String[] {"/pay", "/pay " + bob.getName(), to + "1 2"}) {
            TestServer.run(alice, line);
            assertEquals(TestServer.text(Translations.PAY_HELP), alice.getLastMessage(), line);
        }
        TestServer.run(alice, "/pay Nobody 1");
        assertEquals(TestServer.text(Translations.GLOBAL_UNDEFINED), alice.getLastMessage());
        TestServer.run(alice, "/pay " + alice.getName() + " 1");
        assertEquals(TestServer.text(Translations.PAY_SELF), alice.getLastMessage());
        // "NaN" and "Infinity", which Double.parseDouble accepts, are refused with PAY_NUMBER just
        // like "ten".
        for (String amount : new String[] {"ten", "NaN", "Infinity"}) {
            TestServer.run(alice, to + amount);
            assertEquals(TestServer.text(Translations.PAY_NUMBER), alice.getLastMessage(), amount);
        }
        // A negative amount has its own message, PAY_NEGATIVE.
        TestServer.run(alice, to + "-1");
        assertEquals(TestServer.text(Translations.PAY_NEGATIVE), alice.getLastMessage());
    }

    @Test
    void payRefusesWhatTheBalanceDoesNotCoverEvenAfterAStaleRead() throws Exception {
        StubPlayer alice = TestServer.join("Pay", "core.pay");
        StubPlayer bob = TestServer.join("Pay");
        setBalance(alice, 10);

        TestServer.run(alice, "/pay " + bob.getName() + " 15");
        // 15 is more than the 10 held, and the refusal quotes the balance of 10.
        TestServer.awaitMessage(alice, TestServer.text(Translations.PAY_MONEY, "balance", 10.0));

        // The read sees 20, then the balance drops to 5 before the debit: the conditional update refuses it.
        setBalance(alice, 20);
        alice.clearMessages();
        // run, the 500 ms sleep and setBalance share one main-thread task, so the pause falls
        // between the command starting and the balance dropping to 5.
        TestServer.sync(() -> {
            TestServer.run(alice, "/pay " + bob.getName() + " 15");
            Thread.sleep(500);
            setBalance(alice, 5);
            return null;
        });
        // The refusal quotes 20, the balance that the earlier read saw.
        TestServer.awaitMessage(alice, TestServer.text(Translations.PAY_MONEY, "balance", 20.0));
        // Nothing moved: alice keeps 5, bob stays at 0 and gets no message.
        assertEquals(5.0, balance(alice));
        assertEquals(0.0, balance(bob));
        assertTrue(bob.getMessages().isEmpty());
    }

    @Test
    void ecoGiveAddsToTheBalance() throws Exception {
        StubPlayer bob = TestServer.join("Eco");
        setBalance(bob, 10);

        // The reply reports the new total, 10 + 5 = 15, as "money".
        console("/eco give " + bob.getName() + " 5", Translations.ECO_BALANCE_GIVEN, "money", 15.0, "player", bob.getName());

        assertEquals(15.0, balance(bob));
    }

    @Test
    void ecoSetsAndTakesButNeverBelowZero() throws Exception {
        StubPlayer bob = TestServer.join("Eco");
        String name = bob.getName();

        console("/eco set " + name + " 7", Translations.ECO_BALANCE_SET, "balance", 7.0, "player", name);
        assertEquals(7.0, balance(bob));
        console("/eco take " + name + " 2", Translations.ECO_BALANCE_TAKEN, "money", 5.0, "player", name);
        assertEquals(5.0, balance(bob));
        // Taking 6 from 5 would give −1. This, setting −1 and giving −1 are all refused, and the
        // balance stays 5.
        console("/eco take " + name + " 6", Translations.ECO_BALANCE_NEGATIVE);
        console("/eco set " + name + " -1", Translations.ECO_BALANCE_NEGATIVE);
        console("/eco give " + name + " -1", Translations.ECO_BALANCE_NEGATIVE);
        assertEquals(5.0, balance(bob));
    }

    @Test
    void ecoRefusesWrongArguments() throws Exception {
        StubPlayer bob = TestServer.join("Eco");
        String give = "/eco give " + bob.getName();

        // No arguments, a missing amount, a word, NaN and Infinity must each bring ECO_HELP.
        for (String line : new String[] {"/eco", give, give + " ten", give + " NaN", give + " Infinity"}) {
            console(line, Translations.ECO_HELP);
        }
        console("/eco give Nobody 1", Translations.GLOBAL_UNDEFINED);
        assertEquals(0.0, balance(bob));
    }

    @Test
    void vaultEconomySeesAndChangesTheUsersBalances() throws Exception {
        Economy economy = economy();
        StubPlayer bob = TestServer.join("Vlt");
        String name = bob.getName();
        // Awaiting the /eco reply means the 40 is in place before the service reads it.
        console("/eco give " + name + " 40", Translations.ECO_BALANCE_GIVEN, "money", 40.0, "player", name);

        assertTrue(economy instanceof EconomyImplementation);
        assertEquals(40.0, economy.getBalance(name));
        // has matches the name ignoring case and is inclusive: 40 covers 40, while 40.5 does not.
        assertTrue(economy.has(name.toUpperCase(), 40));
        assertFalse(economy.has(name, 40.5));
        assertTrue(economy.hasAccount(name));
        // Each response carries the amount moved and the new balance: 40 + 10 = 50, then 50 − 20 =
        // 30.
        assertResponse(ResponseType.SUCCESS, 10, 50, economy.depositPlayer(name, 10));
        assertEquals(50.0, balance(bob));
        assertResponse(ResponseType.SUCCESS, 20, 30, economy.withdrawPlayer(name, 20));
        assertEquals(30.0, balance(bob));

        // Deposits from two threads at once all count.
        Thread other = new Thread(() -> {
            // With both threads adding 1 fifty times, the total reaches 30 + 100 = 130 only if no
            // deposit is lost.
            for (int i = 0; i < 50; i++) economy.depositPlayer(name, 1);
        });
        other.start();
        for (int i = 0; i < 50; i++) economy.depositPlayer(name, 1);
        other.join();
        assertEquals(130.0, balance(bob));
    }

    @Test
    void vaultEconomyFailuresAndBanks() throws Exception {
        Economy economy = economy();
        StubPlayer bob = TestServer.join("Vlt");
        String name = bob.getName();
        // A name contained in a user's name is not that user.
        String part = name.substring(0, name.length() - 1);

        // A null name, negative amounts, an unknown name and a prefix of a real name all fail with
        // zero amount and zero balance, leaving the stored balance at 0.
        assertResponse(ResponseType.FAILURE, 0, 0, economy.depositPlayer((String) null, 1));
        assertResponse(ResponseType.FAILURE, 0, 0, economy.withdrawPlayer(name, -1));
        assertResponse(ResponseType.FAILURE, 0, 0, economy.depositPlayer(name, -1));
        assertResponse(ResponseType.FAILURE, 0, 0, economy.depositPlayer("Nobody", 1));
        assertResponse(ResponseType.FAILURE, 0, 0, economy.depositPlayer(part, 1));
        assertFalse(economy.hasAccount(part));
        assertEquals(0.0, balance(bob));

        // Bank operations answer NOT_IMPLEMENTED.
        assertResponse(ResponseType.NOT_IMPLEMENTED, 0, 0, economy.createBank("bank", name));
        assertResponse(ResponseType.NOT_IMPLEMENTED, 0, 0, economy.bankDeposit("bank", 1));
    }

    @Test
    void economyModuleNeedsAPluginNamedVault() {
        List<String> calls = new ArrayList<>();
        // Each object answers every call with the next one down the chain: plugin → server →
        // plugin manager → null. As a result, getPlugin("Vault") finds nothing.
        PluginManager plugins = proxy(PluginManager.class, calls, null);
        Server server = proxy(Server.class, calls, plugins);
        Plugin plugin = proxy(Plugin.class, calls, server);

        new ModuleManager(plugin).register(new EconomyModule());

        // The list holds exactly these three calls, so with no Vault plugin the module makes no
        // further call on these objects.
        assertEquals(java.util.Arrays.asList("getServer", "getPluginManager", "getPlugin Vault"), calls);
    }

    /** A stand-in that records each call and answers every one with the same value. */
    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, List<String> calls, Object answer) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (self, method, args) -> {
            // Only the first argument is recorded, for example "getPlugin Vault".
            calls.add(method.getName() + (args == null ? "" : " " + args[0]));
            return answer;
        });
    }

    private static Economy economy() throws Exception {
        // The provider registered for Economy on the running test server.
        return TestServer.get().getServicesManager().getRegistration(Economy.class).getProvider();
    }

    private static void assertResponse(ResponseType type, double amount, double balance, EconomyResponse response) {
        assertEquals(type, response.type);
        assertEquals(amount, response.amount);
        assertEquals(balance, response.balance);
    }

    /** Runs the console line and waits for the console to be sent the message. */
    private static void console(String line, Message message, Object... keysAndValues) throws Exception {
        List<String> messages = TestServer.get().getConsole().getMessages();
        messages.clear();
        TestServer.console(line);
        String text = TestServer.text(message, keysAndValues);
        // On timeout the failure message lists every line the console did get.
        TestServer.await(() -> messages.contains(text), line + " did not answer \"" + text + "\": " + messages);
    }

    private static void setBalance(StubPlayer player, double balance) throws Exception {
        // Writes the balance straight into the record matched by exact username, without going
        // through any command.
        Mono.from(TestServer.users().getUserCollection().updateOne(Filters.eq("username", player.getName()),
                Updates.set("balance", balance))).block();
    }

    private static double balance(StubPlayer player) throws Exception {
        // block waits for the lookup, and the record must exist or getBalance fails.
        return TestServer.users().findUser(player).block().getBalance();
    }
}
