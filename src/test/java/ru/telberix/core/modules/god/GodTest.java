/*
 * Tests /god on the sender and on a named target, as a player and from the console. Each run flips
 * the target's "god" flag. The player's damage and loseFood calls return the fired event, so its
 * cancelled flag shows whether protection held. These calls run through sync on the main thread.
 * Turning the flag on also fills food and saturation to 20, and the checks afterwards show the
 * values are kept when it is turned off.
 */
package ru.telberix.core.modules.god;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ru.telberix.core.TestServer;
import ru.telberix.core.config.impl.Translations;
import stub.server.v1_12_R1.StubPlayer;

/**
 * /god toggles the "god" metadata; GodListener cancels damage and food loss while it is set.
 */
class GodTest {

    @Test
    void godRefillsFoodAndProtectsUntilToggledOff() throws Exception {
        StubPlayer alice = TestServer.join("GodAlice", "core.god");
        TestServer.sync(() -> {
            // Starting low on food and saturation makes the refill on enabling visible.
            alice.setFoodLevel(5);
            alice.setSaturation(1);
            return null;
        });

        TestServer.run(alice, "/god");

        assertEquals(TestServer.text(Translations.GOD_UPDATE, "player", alice.getName(), "status", "да"), alice.getLastMessage());
        assertEquals(20, alice.getFoodLevel());
        assertEquals(20F, alice.getSaturation());
        // The returned event is cancelled, so health and food stay at 20, as the next lines check.
        assertTrue(TestServer.sync(() -> alice.damage(5).isCancelled()));
        assertTrue(TestServer.sync(() -> alice.loseFood(3).isCancelled()));
        assertEquals(20.0, alice.getHealth());
        assertEquals(20, alice.getFoodLevel());

        TestServer.run(alice, "/god");

        assertEquals(TestServer.text(Translations.GOD_UPDATE, "player", alice.getName(), "status", "нет"), alice.getLastMessage());
        assertFalse(alice.hasMetadata("god"));
        TestServer.sync(() -> alice.damage(5));
        TestServer.sync(() -> alice.loseFood(3));
        // With the flag off the hits land: 20 − 5 = 15 health and 20 − 3 = 17 food.
        assertEquals(15.0, alice.getHealth());
        assertEquals(17, alice.getFoodLevel());
        // Turning it off leaves food and saturation as they are.
        assertEquals(20F, alice.getSaturation());
    }

    @Test
    void godByNameTogglesTheTargetAndAnswersTheSender() throws Exception {
        StubPlayer admin = TestServer.join("GodAdmin", "core.god");
        StubPlayer bob = TestServer.join("GodBob");

        TestServer.run(admin, "/god " + bob.getName());

        assertEquals(TestServer.text(Translations.GOD_UPDATE, "player", bob.getName(), "status", "да"), admin.getLastMessage());
        // Only the sender is answered; the target gets no message.
        assertTrue(bob.getMessages().isEmpty());
        assertTrue(bob.hasMetadata("god"));
        assertFalse(admin.hasMetadata("god"));
        assertTrue(TestServer.sync(() -> bob.damage(4).isCancelled()));

        TestServer.run(admin, "/god NoSuchGodPlayer");
        assertEquals(TestServer.text(Translations.GLOBAL_UNDEFINED), admin.getLastMessage());

        // The console names a player; without one it is refused.
        TestServer.get().getConsole().getMessages().clear();
        // The target was turned on above, so this console run turns it off again.
        TestServer.console("/god " + bob.getName());
        assertFalse(bob.hasMetadata("god"));
        TestServer.console("/god");
        assertEquals(TestServer.text(Translations.GLOBAL_SENDER), last(TestServer.get().getConsole().getMessages()));

        TestServer.run(bob, "/god");
        // bob has no core.god node, so his own /god is refused and the flag stays off.
        assertEquals(TestServer.text(Translations.GLOBAL_FORBIDDEN), bob.getLastMessage());
        assertFalse(bob.hasMetadata("god"));
    }

    private static String last(java.util.List<String> messages) {
        // Reads the newest console line; the list must not be empty.
        return messages.get(messages.size() - 1);
    }
}
