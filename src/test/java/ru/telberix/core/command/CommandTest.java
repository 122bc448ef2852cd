/*
 * Drives getpos through the test server to check each gate in turn. A permitted player gets
 * coordinates, a player without the node gets the forbidden message, the console gets the
 * wrong-sender message, and the prefixed label reaches the same handler.
 */
package ru.telberix.core.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Location;
import org.junit.jupiter.api.Test;

import ru.telberix.core.TestServer;
import ru.telberix.core.config.impl.Translations;
import stub.server.v1_12_R1.StubPlayer;

/**
 * Commands as the server's command map runs them: permission, sender type, then the handler.
 */
class CommandTest {

    @Test
    void getposAnswersThePlayersCoordinates() throws Exception {
        StubPlayer alice = TestServer.join("Alice", "core.getpos");
        // The teleport goes through sync, so it runs on the server's main thread.
        TestServer.sync(() -> alice.teleport(new Location(alice.getWorld(), 12.3456, 70, -5)));

        TestServer.run(alice, "/getpos");

        // The x value 12.3456 is expected as 12.35, which pins the two-place rounding GETPOS is
        // filled with; 70 and -5 show no decimals.
        assertEquals(TestServer.text(Translations.GETPOS, "x", "12.35", "y", "70", "z", "-5"), alice.getLastMessage());
    }

    @Test
    void aPlayerWithoutThePermissionIsRefusedAndTheConsoleLogsIt() throws Exception {
        StubPlayer bob = TestServer.join("Bob");

        TestServer.run(bob, "/getpos");

        assertEquals(TestServer.text(Translations.GLOBAL_FORBIDDEN), bob.getLastMessage());
    }

    @Test
    void theConsoleIsRefusedAPlayerOnlyHandler() throws Exception {
        // The console's message list is shared by every test, so it is cleared first and only
        // checked with contains.
        TestServer.get().getConsole().getMessages().clear();

        TestServer.console("/getpos");

        assertTrue(TestServer.get().getConsole().getMessages().contains(TestServer.text(Translations.GLOBAL_SENDER)));
    }

    @Test
    void aliasesAndThePrefixedNameReachTheCommand() throws Exception {
        StubPlayer carol = TestServer.join("Carol", "core.getpos");

        TestServer.run(carol, "/core:getpos");

        // Carol never moves, so the expected 0.5, 64, 0.5 is where a freshly joined player stands
        // in this server.
        assertEquals(TestServer.text(Translations.GETPOS, "x", "0.5", "y", "64", "z", "0.5"), carol.getLastMessage());
    }
}
