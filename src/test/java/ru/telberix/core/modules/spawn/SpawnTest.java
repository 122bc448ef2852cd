package ru.telberix.core.modules.spawn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static ru.telberix.core.TestServer.awaitMessage;
import static ru.telberix.core.TestServer.join;
import static ru.telberix.core.TestServer.run;
import static ru.telberix.core.TestServer.text;
import static ru.telberix.core.modules.tp.TpTest.at;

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

import ru.telberix.core.TelberixCore;
import ru.telberix.core.TestServer;
import ru.telberix.core.config.impl.Translations;
import ru.telberix.core.database.Database;
import ru.telberix.core.modules.tp.TpTest;
import stub.server.v1_12_R1.StubPlayer;

/**
 * /setspawn and /spawn, the spawn for joining and respawning players, and its reading back when
 * the module starts. Each test begins and ends with no spawn, as the run began.
 */
class SpawnTest {

    private static MongoCollection<Document> stored() throws Exception {
        return ((Database) FieldUtils.readField(TelberixCore.getInstance(), "database", true)).getMongoDatabase().getCollection("spawn");
    }

    /** The plug-in's module, as the /spawn command holds it. */
    private static SpawnModule module() throws Exception {
        return (SpawnModule) FieldUtils.readField(TestServer.get().getCommandMap().getCommand("spawn"), "spawnModule", true);
    }

    /** Runs the module's init as enabling does: it reads the spawn from MongoDB. */
    private static void init() throws Exception {
        TestServer.sync(() -> {
            module().init();
            return null;
        });
    }

    @BeforeEach
    @AfterEach
    void noSpawn() throws Exception {
        Mono.from(stored().deleteMany(new Document())).block();
        init();
    }

    @Test
    void setspawnStoresThePositionAndSpawnGoesThere() throws Exception {
        StubPlayer alice = join("Alice", "core.setspawn", "core.spawn");
        run(alice, "/spawn");
        assertEquals(text(Translations.SPAWN_EMPTY), alice.getLastMessage());

        Location spawn = at(alice, 30, 70, -30, 90, 10);
        run(alice, "/setspawn");
        awaitMessage(alice, text(Translations.SETSPAWN));
        List<Document> docs = Flux.from(stored().find()).collectList().block();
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
        run(alice, "/setspawn");
        awaitMessage(alice, text(Translations.SETSPAWN));
        alice.clearMessages();
        Location spawn = at(alice, 12, 66, 12, 180, 0);
        run(alice, "/setspawn");
        awaitMessage(alice, text(Translations.SETSPAWN));
        assertEquals(1L, (long) Mono.from(stored().countDocuments()).block());

        FieldUtils.writeField(module(), "spawnLocation", null, true);
        init();

        StubPlayer bob = join("Bob");
        assertEquals(spawn, bob.getLocation());
        at(bob, 5, 5, 5);
        TestServer.sync(bob::respawn);
        assertEquals(spawn, bob.getLocation());
    }
}
