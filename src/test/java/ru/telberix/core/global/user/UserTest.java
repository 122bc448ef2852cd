/*
 * Tests the user records kept in a MongoDB collection reached through TestServer.users(). "join"
 * and "quit" console lines act out players arriving and leaving. A new name's NEW_PLAYER broadcast
 * and its stored record are polled for, because the tests wait for them rather than expecting them
 * at once. Records are counted with a case-insensitive, whole-name regex, so the tests can check
 * that names match ignoring case but never by a part. checkPlayers is called directly with online
 * players to check that it only adds the missing records.
 */
package ru.telberix.core.global.user;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mongodb.client.model.Filters;
import com.mongodb.client.model.Updates;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

import org.bukkit.ChatColor;
import org.junit.jupiter.api.Test;

import reactor.core.publisher.Mono;

import ru.telberix.core.TestServer;
import ru.telberix.core.config.impl.Translations;
import stub.server.v1_12_R1.StubPlayer;

/**
 * User records made on login and at enable, and the greeting on join.
 */
class UserTest {

    /**
     * Gives each test a fresh name such as "Usr1", so records left in the shared collection by
     * earlier tests never match.
     */
    private static final AtomicInteger names = new AtomicInteger();

    @Test
    void aNewPlayerGetsARecordAndNewPlayerIsBroadcast() throws Exception {
        String name = "Usr" + names.incrementAndGet();

        TestServer.console("join " + name);

        awaitNewPlayer(name);
        User user = TestServer.users().findUser(name).block();
        // A new record starts with a balance of 0 and tpToggled set to true.
        assertEquals(0.0, user.getBalance());
        assertTrue(user.isTpToggled());
        // Exactly one record exists, counted ignoring case.
        assertEquals(1, count(name));
    }

    @Test
    void aReturningPlayerIsMatchedIgnoringCaseButNotByAPartOfAnotherName() throws Exception {
        String name = "Usr" + names.incrementAndGet();
        TestServer.console("join " + name + "ab");
        awaitNewPlayer(name + "ab");
        TestServer.console("quit " + name + "ab");

        // The same player again, with other capitals: no second record and no NEW_PLAYER.
        TestServer.console("join " + (name + "ab").toUpperCase());
        // A new name contained in the known one is a new player.
        TestServer.console("join " + name);

        // Only the shorter name's NEW_PLAYER is awaited; the counts below then show one record per
        // name despite the uppercase rejoin.
        awaitNewPlayer(name);
        assertEquals(1, count(name));
        assertEquals(1, count(name + "ab"));
        // No broadcast names the uppercase spelling, so the rejoin was taken as a returning
        // player.
        assertEquals(0, TestServer.get().getBroadcasts().stream()
                .filter(b -> b.equals(TestServer.text(Translations.NEW_PLAYER, "player", (name + "ab").toUpperCase()))).count());
    }

    @Test
    void aJoiningPlayerIsWelcomed() throws Exception {
        String name = "Usr" + names.incrementAndGet();

        TestServer.console("join " + name);

        StubPlayer player = TestServer.get().getStubPlayer(name);
        // The first two messages are the chat greeting and the title, which the player records as
        // "[title] " plus the colored title and " | " with nothing after the bar.
        assertEquals(Arrays.asList(TestServer.text(Translations.WELCOME),
                        "[title] " + ChatColor.translateAlternateColorCodes('&', Translations.WELCOME.getTitle()) + " | "),
                player.getMessages().subList(0, 2));
    }

    @Test
    void checkPlayersAddsTheOnlinePlayersWithoutARecordOnly() throws Exception {
        StubPlayer missing = TestServer.join("Chk");
        StubPlayer renamed = TestServer.join("Chk");
        // Deleting the first player's record leaves an online player with no record.
        Mono.from(TestServer.users().getUserCollection().deleteOne(Filters.eq("username", missing.getName()))).block();
        // A record kept under other capitals is the same player's.
        Mono.from(TestServer.users().getUserCollection().updateOne(Filters.eq("username", renamed.getName()),
                Updates.set("username", renamed.getName().toUpperCase()))).block();

        // The first player must get a fresh record. The second player's uppercased record counts
        // as its own, so no second record is added, as the count below confirms.
        TestServer.users().checkPlayers(Arrays.asList(missing, renamed));

        User user = TestServer.users().findUser(missing).block();
        assertEquals(0.0, user.getBalance());
        assertTrue(user.isTpToggled());
        assertEquals(1, count(renamed.getName()));
    }

    private static void awaitNewPlayer(String name) throws Exception {
        String text = TestServer.text(Translations.NEW_PLAYER, "player", name);
        TestServer.await(() -> TestServer.get().getBroadcasts().contains(text), "NEW_PLAYER was not broadcast for " + name);
        // blockOptional turns an absent record into an empty Optional, so the poll simply retries.
        TestServer.await(() -> TestServer.users().findUser(name).blockOptional().isPresent(), "no user record for " + name);
    }

    /** The records of the name, ignoring case. */
    private static long count(String name) throws Exception {
        return Mono.from(TestServer.users().getUserCollection()
                .countDocuments(Filters.regex("username", "^" + Pattern.quote(name) + "$", "i"))).block();
    }
}
