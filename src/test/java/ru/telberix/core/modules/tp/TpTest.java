/*
 * Checks /tp, /tphere (alias /s), /tppos, /tptoggle and /back, and provides helpers the other
 * module tests import. at() moves a player on the server thread and returns the spot. send() waits
 * for a given answer, and db() reaches the plugin's MongoDB database. awaitLastPosition() polls
 * the user record, where each teleport stores the position it left.
 */
package ru.telberix.core.modules.tp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.telberix.core.TestServer.join;
import static ru.telberix.core.TestServer.run;
import static ru.telberix.core.TestServer.text;
import static ru.telberix.core.config.impl.Translations.*;

import com.mongodb.reactivestreams.client.MongoDatabase;

import org.apache.commons.lang3.reflect.FieldUtils;
import org.bukkit.Location;
import org.junit.jupiter.api.Test;

import ru.telberix.core.TelberixCore;
import ru.telberix.core.TestServer;
import ru.telberix.core.database.Database;
import ru.telberix.core.global.user.LocationPOJO;
import stub.server.v1_12_R1.StubPlayer;

/** /tp, /tphere, /tppos, /tptoggle and /back; its helpers serve the other module tests too. */
public class TpTest {

    public static Location at(StubPlayer player, double x, double y, double z, float yaw, float pitch) throws Exception {
        // The location is built in the player's current world, and the same object is returned so
        // callers can compare against it later.
        Location location = new Location(player.getWorld(), x, y, z, yaw, pitch);
        TestServer.sync(() -> player.teleport(location));
        return location;
    }

    public static Location at(StubPlayer player, double x, double y, double z) throws Exception {
        // A zero yaw and pitch make the returned location comparable with a position that has no
        // facing set.
        return at(player, x, y, z, 0, 0);
    }

    public static MongoDatabase db() throws Exception {
        // get() makes sure the test server and plugin are running before the plugin instance is
        // read.
        TestServer.get();
        // Reads the plugin's private "database" field by reflection.
        return ((Database) FieldUtils.readField(TelberixCore.getInstance(), "database", true)).getMongoDatabase();
    }

    /** The player types the line and is then sent the answer. */
    public static void send(StubPlayer player, String line, String answer) throws Exception {
        // Cleared first so an answer from an earlier line cannot satisfy the wait.
        player.clearMessages();
        run(player, line);
        TestServer.awaitMessage(player, answer);
    }

    /** Waits for last_position in the player's user record to be the location. */
    public static void awaitLastPosition(StubPlayer player, Location l) throws Exception {
        // The record compares by value against world name, x, y, z, yaw and pitch. The lookup is
        // repeated until it matches or the wait fails with the message.
        LocationPOJO expected = new LocationPOJO(l.getWorld().getName(), l.getX(), l.getY(), l.getZ(), l.getYaw(), l.getPitch());
        TestServer.await(() -> expected.equals(TestServer.users().findUser(player.getName()).block().getLastPosition()),
                "last_position of " + player.getName() + " is not " + expected);
    }

    @Test
    void tpMovesTheSenderToThePlayerAndStoresWhereHeStood() throws Exception {
        StubPlayer alice = join("Alice", "core.tp");
        StubPlayer bob = join("Bob");
        Location from = at(alice, 10, 70, 10);
        Location there = at(bob, -20, 80, 5, 45, 10);

        send(alice, "/tp " + bob.getName(), text(TP_SUCCESS, "player", alice.getName(), "target", bob.getName()));
        assertEquals(there, alice.getLocation());
        awaitLastPosition(alice, from);
    }

    @Test
    void tpObeysTheTargetsToggleUnlessBypassedAndMovingOthersNeedsItsPermission() throws Exception {
        // Alice may only teleport herself, Bob may turn teleports off, Carol bypasses that, and
        // Dave may also move other players.
        StubPlayer alice = join("Alice", "core.tp");
        StubPlayer bob = join("Bob", "core.tptoggle");
        StubPlayer carol = join("Carol", "core.tp", "core.tptoggle.bypass");
        StubPlayer dave = join("Dave", "core.tp", "core.commands.tp.others");
        Location aliceAt = at(alice, 1, 70, 1);
        Location bobAt = at(bob, 2, 70, 2);
        Location carolAt = at(carol, 3, 70, 3);
        send(bob, "/tptoggle", text(TPTOGGLE_OFF));

        // Bob has turned teleports off, so Alice's /tp is refused and she stays put.
        send(alice, "/tp " + bob.getName(), text(TPTOGGLE_DISABLED));
        assertEquals(aliceAt, alice.getLocation());

        send(carol, "/tp " + bob.getName(), text(TP_SUCCESS, "player", carol.getName(), "target", bob.getName()));
        assertEquals(bobAt, carol.getLocation());
        // Carol goes back to her first spot so carolAt is again where she stands.
        at(carol, 3, 70, 3);

        // The two-name form needs core.commands.tp.others, which Alice lacks.
        run(alice, "/tp " + dave.getName() + " " + carol.getName());
        assertEquals(text(GLOBAL_FORBIDDEN), alice.getLastMessage());

        // Moving another player to Bob is refused as well, so the target's toggle also holds for
        // the two-name form.
        send(dave, "/tp " + alice.getName() + " " + bob.getName(), text(TPTOGGLE_DISABLED));
        send(dave, "/tp " + alice.getName() + " " + carol.getName(), text(TP_SUCCESS, "player", alice.getName(), "target", carol.getName()));
        assertEquals(carolAt, alice.getLocation());

        // A name with no online player answers GLOBAL_UNDEFINED.
        run(dave, "/tp Nobody");
        assertEquals(text(GLOBAL_UNDEFINED), dave.getLastMessage());
    }

    @Test
    void tptoggleFlipsTheStoredFlagAndAnswersByTheNewValue() throws Exception {
        StubPlayer bob = join("Bob", "core.tptoggle");

        send(bob, "/tptoggle", text(TPTOGGLE_OFF));
        // The first toggle stores false and answers OFF, so a new user starts with teleports on.
        assertFalse(TestServer.users().findUser(bob.getName()).block().isTpToggled());

        bob.clearMessages();
        send(bob, "/tptoggle", text(TPTOGGLE_ON));
        assertTrue(TestServer.users().findUser(bob.getName()).block().isTpToggled());
    }

    @Test
    void tphereBringsThePlayerToTheSender() throws Exception {
        StubPlayer alice = join("Alice", "core.tphere");
        StubPlayer bob = join("Bob");
        Location here = at(alice, 50, 64, 50, 180, 0);
        Location from = at(bob, -50, 64, -50);

        // The short alias /s runs /tphere.
        run(alice, "/s " + bob.getName());

        assertEquals(text(TPHERE_SUCCESS), alice.getLastMessage());
        assertEquals(here, bob.getLocation());
        awaitLastPosition(bob, from);
    }

    @Test
    void tphereRefusesOneselfAndANameThatIsNotExact() throws Exception {
        StubPlayer alice = join("Alice", "core.tphere");
        StubPlayer bob = join("Bob");
        run(alice, "/tphere " + alice.getName());
        assertEquals(text(TPHERE_SELF), alice.getLastMessage());
        // The first four letters of Bob's name are not accepted, so only an exact name is matched.
        run(alice, "/tphere " + bob.getName().substring(0, 4));
        assertEquals(text(GLOBAL_UNDEFINED), alice.getLastMessage());
    }

    @Test
    void tpposTakesAbsoluteAndPerAxisRelativeCoordinates() throws Exception {
        StubPlayer alice = join("Alice", "core.tppos");
        Location from = at(alice, 10, 70, 10, 30, 5);

        run(alice, "/tppos 1 2.5 -3");
        assertEquals(text(TPPOS_SUCCESS), alice.getLastMessage());
        // Absolute coordinates keep the yaw and pitch the player had (30, 5).
        assertEquals(new Location(alice.getWorld(), 1, 2.5, -3, 30, 5), alice.getLocation());
        awaitLastPosition(alice, from);

        run(alice, "/tppos ~ ~5 ~-3");
        // Each ~ is relative to the current axis: x stays 1, y is 2.5 + 5 = 7.5 and z is -3 - 3 =
        // -6.
        assertEquals(new Location(alice.getWorld(), 1, 7.5, -6, 30, 5), alice.getLocation());
    }

    @Test
    void tpposAnswersHelpOnABadNumberOrCount() throws Exception {
        StubPlayer alice = join("Alice", "core.tppos");
        Location stay = at(alice, 10, 70, 10);

        // These cover a missing count, two and four numbers, a non-number, and text after ~; each
        // answers TPPOS_HELP and leaves the player in place.
        for (String line : new String[] {"/tppos", "/tppos 1 2", "/tppos 1 2 3 4", "/tppos a 2 3", "/tppos 1 ~x 3"}) {
            alice.clearMessages();
            run(alice, line);
            assertEquals(text(TPPOS_HELP), alice.getLastMessage(), line);
            assertEquals(stay, alice.getLocation(), line);
        }
    }

    @Test
    void backReturnsToThePositionTheLastTeleportStored() throws Exception {
        StubPlayer alice = join("Alice", "core.tppos", "core.back");
        Location from = at(alice, 7, 70, 7, 90, 0);
        run(alice, "/tppos 100 70 100");
        // The teleport stores "from", which /back then uses as its target.
        awaitLastPosition(alice, from);

        run(alice, "/back");

        // The return is awaited rather than asserted at once, because /back is not seen to finish
        // when run() returns.
        TestServer.await(() -> from.equals(alice.getLocation()), "/back did not return to " + from);
    }
}
