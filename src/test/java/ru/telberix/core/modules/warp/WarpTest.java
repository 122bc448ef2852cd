/*
 * Tests the warp commands and checks their results directly in the MongoDB "warps" collection. The
 * reactive driver is read in a blocking way through Reactor's Mono and Flux. Each test makes warp
 * names from a letter plus the player's name. warp.limit.N permissions set how many warps a player
 * may create. The pagination test reads the whole collection, so it also counts warps left there
 * by other tests, and it restores Settings.WARP_PAGINATION in finally.
 */
package ru.telberix.core.modules.warp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static ru.telberix.core.TestServer.join;
import static ru.telberix.core.TestServer.run;
import static ru.telberix.core.TestServer.text;
import static ru.telberix.core.modules.tp.TpTest.at;
import static ru.telberix.core.config.impl.Translations.*;
import static ru.telberix.core.modules.tp.TpTest.send;

import com.mongodb.client.model.Filters;
import com.mongodb.reactivestreams.client.MongoCollection;

import java.util.List;
import java.util.stream.Collectors;

import org.bson.Document;
import org.bukkit.Location;
import org.junit.jupiter.api.Test;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

import ru.telberix.core.config.impl.Settings;
import ru.telberix.core.modules.tp.TpTest;
import stub.server.v1_12_R1.StubPlayer;

/** /setwarp, /delwarp, /warp and /warps against the "warps" collection. */
class WarpTest {

    private static MongoCollection<Document> warps() throws Exception {
        return TpTest.db().getCollection("warps");
    }

    /**
     * Filters.eq is an exact, case-sensitive match. When no document matches, block on an empty
     * Mono gives null, which the assertNull checks rely on.
     */
    private static Document warp(String name) throws Exception {
        return Mono.from(warps().find(Filters.eq("name", name)).first()).block();
    }

    private static void setwarp(StubPlayer player, String name) throws Exception {
        send(player, "/setwarp " + name, text(WARP_CREATE_SUCCESS));
    }

    @Test
    void setwarpStoresThePositionAndWarpTakesAnyoneThere() throws Exception {
        StubPlayer alice = join("Alice", "core.warp.create", "warp.limit.2");
        StubPlayer bob = join("Bob");
        Location spot = at(alice, 100, 65, -100, 90, 0);
        String name = "W" + alice.getName();

        setwarp(alice, name);
        // The owner field stores the creator's name.
        assertEquals(alice.getName(), warp(name).getString("owner"));

        Location from = at(bob, 0, 70, 0);
        // The warp is found under a lower-cased name, while the reply shows the name as it was
        // stored.
        send(bob, "/warp " + name.toLowerCase(), text(WARP_TELEPORT_SUCCESS, "name", name));
        assertEquals(spot, bob.getLocation());
        TpTest.awaitLastPosition(bob, from);
    }

    @Test
    void setwarpKeepsBelowTheLimitAndToANameFreeIgnoringCase() throws Exception {
        StubPlayer alice = join("Alice", "core.warp.create", "warp.limit.1");
        StubPlayer bob = join("Bob", "core.warp.create", "warp.limit.3");
        // Carol has no warp.limit permission at all.
        StubPlayer carol = join("Carol", "core.warp.create");
        String name = "L" + alice.getName();
        setwarp(alice, name);

        // Alice's limit is 1 and she already has one warp, so a second one is refused.
        send(alice, "/setwarp " + name + "b", text(WARP_CREATE_LIMIT));
        // Without any limit permission, even a first warp is refused with WARP_CREATE_LIMIT.
        send(carol, "/setwarp C" + carol.getName(), text(WARP_CREATE_LIMIT));
        // Bob is under his limit, but a name that differs only in case is taken. The reply repeats
        // the name as bob typed it.
        send(bob, "/setwarp " + name.toUpperCase(), text(WARP_CREATE_EXIST, "name", name.toUpperCase()));

        assertNull(warp(name + "b"));
        assertNull(warp("C" + carol.getName()));
        // This finds nothing because the stored name differs in case and the query is
        // case-sensitive.
        assertNull(warp(name.toUpperCase()));
    }

    @Test
    void delwarpDeletesOnlyTheOwnersWarp() throws Exception {
        StubPlayer alice = join("Alice", "core.warp.create", "core.warp.delete", "warp.limit.1");
        // Bob can delete warps but cannot create them.
        StubPlayer bob = join("Bob", "core.warp.delete");
        String name = "D" + alice.getName();
        setwarp(alice, name);

        send(bob, "/delwarp " + name, text(WARP_DELETE_FORBIDDEN));
        assertNotNull(warp(name));

        // Deletion matches the name regardless of case.
        send(alice, "/delwarp " + name.toUpperCase(), text(WARP_DELETE_SUCCESS));
        assertNull(warp(name));

        send(alice, "/delwarp " + name, text(WARP_DELETE_UNKNOWN, "name", name));
        send(bob, "/warp " + name, text(WARP_TELEPORT_UNKNOWN, "name", name));
    }

    @Test
    void warpsShowsOnePageAndRefusesABadPage() throws Exception {
        Integer pagination = Settings.WARP_PAGINATION;
        Settings.WARP_PAGINATION = 2;
        try {
            StubPlayer alice = join("Alice", "core.warp.create", "warp.limit.3");
            for (int i = 1; i <= 3; i++) {
                setwarp(alice, "P" + i + alice.getName());
            }
            // The names come from the whole collection in find's default order, and the expected
            // page text assumes /warps lists them in that same order.
            List<String> names = Flux.from(warps().find()).map(d -> d.getString("name")).collectList().block();
            // This is the page count rounded up for pages of 2; for example, 5 names give 3 pages.
            int pages = (names.size() + 1) / 2;

            send(alice, "/warps", text(WARP_LIST_PAGE, "page", 1, "pages", pages, "warps", String.join(", ", names.subList(0, 2))));
            // Page 999 is clamped to the last page. With 5 names there are 3 pages, 4 names are
            // skipped and 1 is left.
            send(alice, "/warps 999", text(WARP_LIST_PAGE, "page", pages, "pages", pages,
                    "warps", names.stream().skip(2L * (pages - 1)).collect(Collectors.joining(", "))));

            // A zero page, a non-number and a second argument all get the help text.
            for (String line : new String[] {"/warps 0", "/warps x", "/warps 1 2"}) {
                alice.clearMessages();
                run(alice, line);
                assertEquals(text(WARP_LIST_HELP), alice.getLastMessage(), line);
            }
        } finally {
            Settings.WARP_PAGINATION = pagination;
        }
    }
}
