package ru.telberix.core;

import static org.junit.jupiter.api.Assertions.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.reflect.FieldUtils;

import ru.telberix.core.config.impl.Translations;
import ru.telberix.core.global.Message;
import ru.telberix.core.global.user.UserRepository;
import stub.mongo.StubMongo;
import stub.server.v1_12_R1.StubPlayer;
import stub.server.v1_12_R1.StubServer;

/**
 * The one stand-in server of a test run: the Mongo replacement at the port that the shipped
 * config.yml names, and the plug-in loaded from target/classes and enabled as the server enables it.
 */
public final class TestServer {

    private static final AtomicInteger names = new AtomicInteger();
    private static StubServer server;

    private TestServer() {
    }

    public static synchronized StubServer get() throws Exception {
        if (server == null) {
            File workDir = Files.createTempDirectory("telberix-server").toFile();
            // -Dmongo.port moves the replacement and the plug-in's config.yml off the shipped port.
            int port = Integer.getInteger("mongo.port", 27017);
            if (port != 27017) {
                File config = new File(workDir, "plugins/TelberixCore/config.yml");
                config.getParentFile().mkdirs();
                String shipped = new String(Files.readAllBytes(new File("target/classes/config.yml").toPath()), StandardCharsets.UTF_8);
                Files.write(config.toPath(), shipped.replace(":27017/", ":" + port + "/").getBytes(StandardCharsets.UTF_8));
            }
            StubMongo.start("127.0.0.1", port);
            server = new StubServer(workDir);
            server.loadPlugin(new File("target/classes"));
            server.enablePlugins();
            server.start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        }
        return server;
    }

    /**
     * A console line, run on the main thread.
     */
    public static void console(String line) throws Exception {
        get().console(line);
    }

    /**
     * Joins a player under a name no other test uses, with these permissions, and waits until the
     * user record is stored and NEW_PLAYER has arrived; the player's messages are then cleared.
     */
    public static StubPlayer join(String prefix, String... permissions) throws Exception {
        String name = prefix + names.incrementAndGet();
        console("join " + name);
        for (String permission : permissions) {
            console("perm " + name + " " + permission);
        }
        StubPlayer player = get().getStubPlayer(name);
        awaitMessage(player, text(Translations.NEW_PLAYER, "player", name));
        await(() -> users().findUser(name).blockOptional().isPresent(), "no user record for " + name);
        player.clearMessages();
        return player;
    }

    public static UserRepository users() throws Exception {
        get();
        return (UserRepository) FieldUtils.readField(TelberixCore.getInstance(), "userRepository", true);
    }

    /**
     * The player types a command line, "/" included.
     */
    public static void run(StubPlayer player, String line) throws Exception {
        console(player.getName() + " " + line);
    }

    public static <T> T sync(Callable<T> task) throws Exception {
        return get().sync(task);
    }

    /**
     * The chat text of a message with its placeholders filled, as a player receives it.
     */
    public static String text(Message message, Object... keysAndValues) {
        Map<Object, Object> replacements = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            replacements.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return message.getChat(replacements);
    }

    /**
     * Waits up to ten seconds for the player to have been sent the text.
     */
    public static void awaitMessage(StubPlayer player, String text) throws Exception {
        await(() -> player.getMessages().contains(text), player.getName() + " was not sent \"" + text + "\": " + player.getMessages());
    }

    /**
     * Waits up to ten seconds for the condition, checked on the main thread.
     */
    public static void await(Callable<Boolean> condition, String failure) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            if (sync(condition)) {
                return;
            }
            Thread.sleep(20);
        }
        fail(failure);
    }
}
