/*
 * Drives /sethome, /home, /delhome and /homes through the shared TestServer. TpTest.at places a
 * player and returns the spot, and TpTest.send types a line and waits for the answer. Each result
 * is then checked by reading the "homes" collection directly. Each player's allowance comes from
 * the permissions passed to join: "home.limit.N" sets the count, and a player with no such
 * permission may store none.
 */
package ru.telberix.core.modules.home;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static ru.telberix.core.TestServer.join;
import static ru.telberix.core.TestServer.run;
import static ru.telberix.core.TestServer.text;
import static ru.telberix.core.modules.tp.TpTest.at;
import static ru.telberix.core.config.impl.Translations.*;
import static ru.telberix.core.modules.tp.TpTest.send;

import com.mongodb.client.model.Filters;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bson.Document;
import org.bukkit.Location;
import org.junit.jupiter.api.Test;

import reactor.core.publisher.Flux;

import ru.telberix.core.TestServer;
import ru.telberix.core.modules.tp.TpTest;
import stub.server.v1_12_R1.StubPlayer;

/** /sethome, /delhome, /home and /homes against the "homes" collection. */
class HomeTest {

    /** The names of the homes stored for exactly this owner. */
    private static List<String> homes(StubPlayer owner) throws Exception {
        // Blocks on the reactive query so the test reads a plain list. The filter is an exact
        // equality on "owner", so a player whose name only begins with this one's name is not
        // counted.
        return Flux.from(TpTest.db().getCollection("homes").find(Filters.eq("owner", owner.getName())))
                .map(d -> d.getString("name")).collectList().block();
    }

    @Test
    void sethomeStoresTheDefaultHomeAndHomeReturnsThere() throws Exception {
        StubPlayer alice = join("Alice", "home.limit.2");
        // The position is taken before /sethome, because the command stores where the sender
        // stands; this is the spot /home must return to.
        Location spot = at(alice, 20, 70, 20, 90, 0);

        send(alice, "/sethome", text(HOME_CREATE_SUCCESS, "name", "default"));
        assertEquals(Arrays.asList("default"), homes(alice));

        // Moving away gives /home a distance to cover, and "from" is the position the teleport
        // must record as the last position.
        Location from = at(alice, 0, 80, 0);
        send(alice, "/home", text(HOME_TELEPORT_SUCCESS, "name", "default"));
        assertEquals(spot, alice.getLocation());
        // The last position is stored after the teleport rather than in the same step, so the test
        // waits for it instead of asserting once.
        TpTest.awaitLastPosition(alice, from);
    }

    @Test
    void namesAndOwnersMatchWholeNotAsPartOfALongerOne() throws Exception {
        StubPlayer first = join("Home", "home.limit.3");
        // The second player is joined with the first's full name as its prefix, so its name begins
        // with the first's name.
        StubPlayer longer = join(first.getName(), "home.limit.3");
        send(first, "/homes", text(HOME_LIST_EMPTY));

        // The longer-named player stores "zz" first, so any prefix match on the owner would leak
        // it into the first player's list.
        send(longer, "/sethome zz", text(HOME_CREATE_SUCCESS, "name", "zz"));
        Location ab = at(first, 1, 70, 1);
        send(first, "/sethome ab", text(HOME_CREATE_SUCCESS, "name", "ab"));
        Location a = at(first, 2, 70, 2);
        send(first, "/sethome a", text(HOME_CREATE_SUCCESS, "name", "a"));
        // The count is 2 and the list does not include "zz", so homes are listed per exact owner.
        // "ab" comes before "a", in creation order.
        send(first, "/homes", text(HOME_LIST_RESULT, "count", 2, "homes", "ab, a"));

        send(first, "/home a", text(HOME_TELEPORT_SUCCESS, "name", "a"));
        assertEquals(a, first.getLocation());
        // "AB" reaches the home stored as "ab", so lookup ignores case, and the answer shows the
        // stored name.
        send(first, "/home AB", text(HOME_TELEPORT_SUCCESS, "name", "ab"));
        assertEquals(ab, first.getLocation());
        send(first, "/delhome a", text(HOME_DELETE_SUCCESS, "name", "a"));
        // Deleting "a" leaves "ab", so a name is matched whole and not as the start of another.
        assertEquals(Arrays.asList("ab"), homes(first));
        assertEquals(Arrays.asList("zz"), homes(longer));
    }

    @Test
    void theLimitMissingHomesAndTheFallbackToTheWorldsSpawn() throws Exception {
        StubPlayer alice = join("Alice", "home.limit.1");
        StubPlayer carol = join("Carol");
        // Carol has no home.limit permission, so even her first home is over the limit.
        send(carol, "/sethome", text(HOME_CREATE_LIMIT));

        at(alice, 9, 90, 9);
        // run is used rather than send, and the check below waits, because the move to the world's
        // spawn is not seen at once.
        run(alice, "/home");
        Location worldSpawn = alice.getWorld().getSpawnLocation();
        TestServer.await(() -> worldSpawn.equals(alice.getLocation()), "/home without a default home did not go to the world's spawn");
        send(alice, "/home nope", text(HOME_TELEPORT_UNKNOWN, "name", "nope"));
        // /delhome with no name targets "default".
        send(alice, "/delhome", text(HOME_DELETE_UNKNOWN, "name", "default"));

        send(alice, "/sethome", text(HOME_CREATE_SUCCESS, "name", "default"));
        // With home.limit.1 the stored default home already uses the only slot, so a second name
        // is refused.
        send(alice, "/sethome other", text(HOME_CREATE_LIMIT));
        send(alice, "/delhome", text(HOME_DELETE_SUCCESS, "name", "default"));
        assertEquals(Collections.emptyList(), homes(alice));
        assertEquals(Collections.emptyList(), homes(carol));
    }
}
