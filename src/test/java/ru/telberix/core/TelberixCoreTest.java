/*
 * Checks the plug-in's lifecycle in a fixed order. The first test looks at what enabling left
 * behind: data files, settings, the chat provider, listeners and command registrations. The second
 * stops the shared server and checks that the plug-in is disabled and its Mongo client closed.
 * OrderAnnotation keeps that order, since stopping first would leave nothing to inspect.
 */
package ru.telberix.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mongodb.reactivestreams.client.MongoClient;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.reflect.FieldUtils;
import org.bukkit.command.Command;
import org.bukkit.event.player.PlayerLoginEvent;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import reactor.core.publisher.Mono;

import ru.telberix.core.config.impl.Settings;
import ru.telberix.core.database.Database;
import stub.server.v1_12_R1.StubServer;

/**
 * Enabling and disabling the plug-in in the stand-in server.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class TelberixCoreTest {

    /**
     * Each of these must resolve under its bare name and under the core: prefix, and both labels
     * must return the same Command object.
     */
    private static final List<String> CORE_COMMANDS = Arrays.asList("gc", "more", "workbench", "near", "burn", "ext",
            "clear", "feed", "getpos", "hat", "heal", "rain", "sun", "suicide", "gamemode", "fly", "flyspeed", "broadcast",
            "repair", "give", "enchant", "speed", "tpall", "whois", "ptime", "nick", "realname");
    /**
     * One command of each of the 9 modules.
     */
    private static final List<String> MODULE_COMMANDS = Arrays.asList("balance", "setwarp", "sethome", "time", "tpa",
            "spawn", "god", "invsee", "vanish");

    @Test
    @Order(1)
    void enablingCopiesTheConfigurationAndRegistersListenersCommandsAndModules() throws Exception {
        StubServer server = TestServer.get();
        TelberixCore plugin = TelberixCore.getInstance();

        assertTrue(plugin.isEnabled());
        assertTrue(new File(plugin.getDataFolder(), "config.yml").isFile());
        assertTrue(new File(plugin.getDataFolder(), "translations.yml").isFile());
        // The expected URL follows -Dmongo.port the same way TestServer rewrites config.yml. The
        // check therefore holds on the default 27017 and on any other port.
        assertEquals("mongodb://localhost:" + Integer.getInteger("mongo.port", 27017) + "/telberix", Settings.MONGO_URL);
        assertNotNull(TelberixCore.getVaultChatProvider());
        assertFalse(PlayerLoginEvent.getHandlerList().getRegisteredListeners().length == 0);
        for (String name : CORE_COMMANDS) {
            Command command = server.getCommandMap().getCommand(name);
            assertNotNull(command, name);
            // The prefixed label returning the very same instance shows that both labels point to
            // one registration.
            assertEquals(command, server.getCommandMap().getCommand("core:" + name));
        }
        for (String name : MODULE_COMMANDS) {
            assertNotNull(server.getCommandMap().getCommand(name), name);
        }
    }

    @Test
    @Order(2)
    void stoppingDisablesThePluginAndClosesTheMongoClient() throws Exception {
        StubServer server = TestServer.get();
        // The database field is private, so it is read by reflection. The client is captured
        // before stop, while the plug-in still holds it.
        Database database = (Database) FieldUtils.readField(TelberixCore.getInstance(), "database", true);
        MongoClient client = database.getMongoClient();

        // Stops the one shared server; TestServer.get keeps returning this stopped instance to
        // anything that runs later in the same JVM.
        server.stop();

        assertFalse(TelberixCore.getInstance().isEnabled());
        // The test expects a query on the closed client to fail with IllegalStateException.
        assertThrows(IllegalStateException.class, () -> Mono.from(client.listDatabaseNames()).block());
    }
}
