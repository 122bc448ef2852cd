/*
 * Checks /setspawn and /spawn, and that the stored spawn places joining and respawning players.
 * Each test starts and ends with the "spawn" collection empty. The module reads the spawn once in
 * init() and keeps it in its spawnLocation field. Clearing the collection therefore only takes
 * effect after init() runs again.
 */
package ru.telberix.core.modules.spawn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static ru.telberix.core.TestServer.join;
import static ru.telberix.core.TestServer.run;
import static ru.telberix.core.TestServer.text;
import static ru.telberix.core.modules.tp.TpTest.at;
import static ru.telberix.core.config.impl.Translations.*;
import static ru.telberix.core.modules.tp.TpTest.send;

import com.mongodb.reactivestreams.client.MongoCollection;

import java.util.List;

import org.apache.commons.lang3.reflect.FieldUtils;
import org.bson.Document;
import org.bukkit.Location;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

import ru.telberix.core.TestServer;
import ru.telberix.core.modules.tp.TpTest;
import stub.server.v1_12_R1.StubPlayer;

/** /setspawn, /spawn, the spawn on join and respawn, read back on enabling. Each test starts and ends with none. */
class SpawnTest {

    /**
     * The collection the module writes the spawn to.
     */
    private static MongoCollection<Document> stored() throws Exception {
        return TpTest.db().getCollection("spawn");
    }

    private static SpawnModule module() throws Exception {
        // The module is reached through the private "spawnModule" field of the registered "spawn"
        // command; renaming that field breaks this lookup.
        return (SpawnModule) FieldUtils.readField(TestServer.get().getCommandMap().getCommand("spawn"), "spawnModule", true);
    }

    /** What enabling runs: it reads the spawn from MongoDB. */
    private static void init() throws Exception {
        // init() is run on the server thread, as enabling would.
        TestServer.sync(() -> {
            module().init();
            return null;
        });
    }

    @BeforeEach
    @AfterEach
    void noSpawn() throws Exception {
        // All documents are deleted, then init() reloads the empty state so the cached spawn from
        // another test is dropped. This runs before and after every test.
        Mono.from(stored().deleteMany(new Document())).block();
        init();
    }

    @Test
    void setspawnStoresThePositionAndSpawnGoesThere() throws Exception {
        StubPlayer alice = join("Alice", "core.setspawn", "core.spawn");
        run(alice, "/spawn");
        // With nothing stored yet, /spawn answers SPAWN_EMPTY.
        assertEquals(text(SPAWN_EMPTY), alice.getLastMessage());

        Location spawn = at(alice, 30, 70, -30, 90, 10);
        send(alice, "/setspawn", text(SETSPAWN));
        List<Document> docs = Flux.from(stored().find()).collectList().block();
        // The document keeps the world's name, the coordinates and the facing; "world" is the stub
        // server's world name.
        assertEquals(1, docs.size());
        assertEquals("world", docs.get(0).getString("worldName"));
        assertEquals(-30.0, docs.get(0).getDouble("z"));
        assertEquals(90.0, docs.get(0).getDouble("yaw"));

        Location from = at(alice, 0, 100, 0);
        run(alice, "/spawn");
        assertEquals(spawn, alice.getLocation());
        TpTest.awaitLastPosition(alice, from);
    }

    @Test
    void theSpawnIsReadBackOnEnablingAndTakesJoiningAndRespawningPlayers() throws Exception {
        StubPlayer alice = join("Alice", "core.setspawn");
        at(alice, -40, 66, 40);
        send(alice, "/setspawn", text(SETSPAWN));
        Location spawn = at(alice, 12, 66, 12, 180, 0);
        send(alice, "/setspawn", text(SETSPAWN));
        // Two /setspawn calls leave one document, so a new spawn replaces the stored one.
        assertEquals(1L, (long) Mono.from(stored().countDocuments()).block());

        // Clearing the cached value means the spawn used below can only come from the database
        // read in init().
        FieldUtils.writeField(module(), "spawnLocation", null, true);
        init();

        StubPlayer bob = join("Bob");
        assertEquals(spawn, bob.getLocation());
        at(bob, 5, 5, 5);
        TestServer.sync(bob::respawn);
        // After respawning from (5, 5, 5), Bob is back at the spawn.
        assertEquals(spawn, bob.getLocation());
    }
}
