/*
 * Checks the time commands on the sender's world. Each case runs one line, then compares the last
 * message and the world's time, using the line itself as the failure label.
 */
package ru.telberix.core.modules.time;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static ru.telberix.core.TestServer.join;
import static ru.telberix.core.TestServer.run;
import static ru.telberix.core.TestServer.text;
import static ru.telberix.core.config.impl.Translations.*;

import org.bukkit.World;
import org.junit.jupiter.api.Test;

import ru.telberix.core.TestServer;
import stub.server.v1_12_R1.StubPlayer;

/** /time set, /time add, /day and /night on the sender's world. */
class TimeTest {

    private static void expect(StubPlayer player, String line, long time, String answer) throws Exception {
        run(player, line);
        assertEquals(answer, player.getLastMessage(), line);
        assertEquals(time, player.getWorld().getTime(), line);
    }

    @Test
    void timeSetAndAddChangeTheSendersWorld() throws Exception {
        StubPlayer alice = join("Alice", "core.time");

        // "world" is the stub server's world name, which the answer names.
        expect(alice, "/time set 1000", 1000, text(TIME_SET, "ticks", 1000, "world", "world"));
        expect(alice, "/time add 500", 1500, text(TIME_ADDED, "ticks", 500, "world", "world"));
    }

    @Test
    void dayAndNightAreTicksZeroAndThirteenThousand() throws Exception {
        StubPlayer alice = join("Alice", "core.time");
        // /day and /night answer with the same TIME_SET message as "/time set", using ticks 0 and
        // 13000.
        String day = text(TIME_SET, "ticks", 0, "world", "world");
        String night = text(TIME_SET, "ticks", 13000, "world", "world");

        expect(alice, "/time set night", 13000, night);
        expect(alice, "/time set day", 0, day);
        expect(alice, "/night", 13000, night);
        expect(alice, "/day", 0, day);
    }

    @Test
    void badInputAnswersTimeHelpAndLeavesTheTime() throws Exception {
        StubPlayer alice = join("Alice", "core.time");
        World world = alice.getWorld();
        TestServer.sync(() -> {
            // A known time of 1234 shows that no bad line moved the clock.
            world.setTime(1234);
            return null;
        });

        // These cover no subcommand, a missing value, an unknown word, a word after add, a
        // non-integer and an unknown subcommand.
        for (String line : new String[] {"/time", "/time set", "/time set noon", "/time add day", "/time add 1.5", "/time speed 5"}) {
            // Cleared first, so the help from the previous line cannot satisfy this check.
            alice.clearMessages();
            expect(alice, line, 1234, text(TIME_HELP));
        }
    }
}
