/*
 * Tests the teleport-request commands by running them as stub players and checking where players
 * end up and the last chat line each one received. Each test joins fresh players through join and
 * creates requests through request. Accept and deny commands are then run either with no name or
 * with the requester's name. The aliases /call, /tpno and /tpyes are run next to the main command
 * names. Settings.TPA_TIMEOUT is a static setting, so the timeout test changes it only inside try
 * and restores it in finally.
 */
package ru.telberix.core.modules.tp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static ru.telberix.core.TestServer.awaitMessage;
import static ru.telberix.core.TestServer.run;
import static ru.telberix.core.TestServer.text;
import static ru.telberix.core.modules.tp.TpTest.at;
import static ru.telberix.core.config.impl.Translations.*;
import static ru.telberix.core.modules.tp.TpTest.send;

import org.bukkit.Location;
import org.junit.jupiter.api.Test;

import ru.telberix.core.TestServer;
import ru.telberix.core.config.impl.Settings;
import stub.server.v1_12_R1.StubPlayer;

/** /tpa, /tpaccept and /tpdeny: requests, their choice by name and their timeout. */
class TpaTest {

    /**
     * Every player gets all four permissions that these commands use.
     */
    private static StubPlayer join(String prefix) throws Exception {
        return TestServer.join(prefix, "core.tpa", "core.tpaccept", "core.tpdeny", "core.tptoggle");
    }

    /**
     * The requester's confirmation names the target, and the target's notice names the requester.
     * Waiting for the target's notice means that no later command runs before the request has
     * arrived.
     */
    private static void request(StubPlayer requester, StubPlayer target) throws Exception {
        send(requester, "/tpa " + target.getName(), text(TPA_REQUEST_SENT, "player", target.getName()));
        awaitMessage(target, text(TPA_REQUEST_RECEIVED, "player", requester.getName()));
    }

    @Test
    void tpacceptMovesTheRequesterToTheAcceptor() throws Exception {
        StubPlayer alice = join("Alice");
        StubPlayer bob = join("Bob");
        Location from = at(alice, 5, 70, 5);
        Location there = at(bob, -5, 70, -5, 90, 0);
        request(alice, bob);

        // No name is given, which works because bob has exactly one pending request.
        run(bob, "/tpaccept");

        assertEquals(there, alice.getLocation());
        assertEquals(text(TP_PLAYER_TELEPORTED_TO_YOU, "player", alice.getName()), bob.getLastMessage());
        assertEquals(text(TP_YOU_TELEPORTED_TO_PLAYER, "player", bob.getName()), alice.getLastMessage());
        TpTest.awaitLastPosition(alice, from);
    }

    @Test
    void tpdenyRefusesTheRequestAndTellsBoth() throws Exception {
        StubPlayer alice = join("Alice");
        StubPlayer bob = join("Bob");
        Location from = at(alice, 5, 70, 5);
        request(alice, bob);

        run(bob, "/tpno " + alice.getName());

        assertEquals(text(TPDENY_YOU_CANCELED_REQUEST, "player", alice.getName()), bob.getLastMessage());
        assertEquals(text(TPDENY_PLAYER_CANCELED_REQUEST), alice.getLastMessage());
        // Alice has not moved after the denial.
        assertEquals(from, alice.getLocation());
        // The denied request is gone, so a second deny gets the reply for no requests at all.
        run(bob, "/tpdeny");
        assertEquals(text(TPA_NO_REQUESTS_COMMON), bob.getLastMessage());
    }

    @Test
    void oneselfADisabledTargetAndASecondRequestAreRefused() throws Exception {
        StubPlayer alice = join("Alice");
        StubPlayer bob = join("Bob");
        StubPlayer carol = join("Carol");

        run(alice, "/call " + alice.getName());
        assertEquals(text(TPA_SELF), alice.getLastMessage());

        send(bob, "/tptoggle", text(TPTOGGLE_OFF));
        send(alice, "/tpa " + bob.getName(), text(TPTOGGLE_DISABLED));
        assertFalse(bob.getMessages().contains(text(TPA_REQUEST_RECEIVED, "player", alice.getName())));

        request(alice, carol);
        // Repeating a request that is still pending is refused.
        run(alice, "/tpa " + carol.getName());
        assertEquals(text(TPA_REQUEST_ALREADY_SENT), alice.getLastMessage());
        // Carol's deny clears the request that is still pending from alice.
        run(carol, "/tpdeny");
    }

    @Test
    void withoutANameTheOnlyRequestIsTakenWithSeveralTheNameIsNeeded() throws Exception {
        StubPlayer alice = join("Alice");
        StubPlayer bob = join("Bob");
        StubPlayer carol = join("Carol");
        StubPlayer dave = join("Dave");
        StubPlayer eve = join("Eve");
        Location daveAt = at(dave, 30, 70, 30);
        // Dave ends up with two requests, from alice and carol, and eve with one, from bob.
        request(alice, dave);
        request(carol, dave);
        request(bob, eve);

        // With two requests pending, a nameless accept cannot choose one and replies
        // TPA_MANY_REQUESTS.
        run(dave, "/tpaccept");
        assertEquals(text(TPA_MANY_REQUESTS), dave.getLastMessage());
        // Bob's request went to eve, not to dave, so dave has nothing from bob.
        run(dave, "/tpaccept " + bob.getName());
        assertEquals(text(TPA_NO_REQUESTS_FROM_PLAYER, "player", bob.getName()), dave.getLastMessage());

        run(dave, "/tpyes " + carol.getName());
        assertEquals(daveAt, carol.getLocation());
        assertFalse(daveAt.equals(alice.getLocation()));
        // Only alice's request is left now, so the nameless accept takes it.
        run(dave, "/tpaccept");
        assertEquals(daveAt, alice.getLocation());
        run(dave, "/tpaccept");
        assertEquals(text(TPA_NO_REQUESTS_COMMON), dave.getLastMessage());
        // Eve's deny clears bob's remaining request.
        run(eve, "/tpdeny");
    }

    @Test
    void aRequestExpiresAfterTheTimeoutUnlessItWasAnswered() throws Exception {
        // The old value is saved so that finally can put it back.
        Integer timeout = Settings.TPA_TIMEOUT;
        Settings.TPA_TIMEOUT = 1;
        try {
            StubPlayer alice = join("Alice");
            StubPlayer bob = join("Bob");
            StubPlayer carol = join("Carol");
            String expired = text(TPA_TIMEOUT);

            request(alice, bob);
            // Both sides receive the same TPA_TIMEOUT text.
            awaitMessage(alice, expired);
            awaitMessage(bob, expired);
            run(bob, "/tpaccept");
            // An expired request can no longer be accepted.
            assertEquals(text(TPA_NO_REQUESTS_COMMON), bob.getLastMessage());

            alice.clearMessages();
            bob.clearMessages();
            // One request is answered by accept and one by deny, both while the timeout is 1.
            request(alice, bob);
            run(bob, "/tpaccept");
            request(carol, bob);
            run(bob, "/tpdeny");
            // Fresh requests from the same requesters, which a stale timeout would take away.
            Settings.TPA_TIMEOUT = 30;
            request(alice, carol);
            request(carol, alice);
            // If a timer from the answered requests still fired, TPA_TIMEOUT would appear for one
            // of the three players within these two seconds.
            Thread.sleep(2000);
            for (StubPlayer player : new StubPlayer[] {alice, bob, carol}) {
                assertFalse(player.getMessages().contains(expired), player.getName() + ": " + player.getMessages());
            }
            // Both fresh requests are still alive: carol accepts alice's request and alice denies
            // carol's.
            send(carol, "/tpaccept " + alice.getName(), text(TP_PLAYER_TELEPORTED_TO_YOU, "player", alice.getName()));
            send(alice, "/tpdeny " + carol.getName(), text(TPDENY_YOU_CANCELED_REQUEST, "player", carol.getName()));
        } finally {
            Settings.TPA_TIMEOUT = timeout;
        }
    }
}
