package ru.telberix.core.command.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static ru.telberix.core.TestServer.join;
import static ru.telberix.core.TestServer.run;
import static ru.telberix.core.TestServer.sync;
import static ru.telberix.core.TestServer.text;

import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import ru.telberix.core.config.impl.Translations;
import ru.telberix.core.global.Message;
import stub.server.v1_12_R1.StubPlayer;

/**
 * burn, ext, feed, heal and clear: on the sender, or on another player with the ".other" node.
 */
class SelfOrOtherCommandsTest {

    @Test
    void burnSetsTenSecondsOfFire() throws Exception {
        StubPlayer alice = join("Burner", "core.burn", "core.burn.other");
        StubPlayer bob = join("Burnt");

        run(alice, "/burn");
        run(alice, "/burn " + bob.getName());

        assertEquals(200, alice.getFireTicks());
        assertEquals(200, bob.getFireTicks());
        assertEquals(text(Translations.BURN_SUCCESS), alice.getLastMessage());
    }

    @Test
    void extinguishPutsTheFireOut() throws Exception {
        StubPlayer alice = join("Fireman", "core.ext", "core.ext.other");
        StubPlayer bob = join("Burning");
        sync(() -> {
            alice.setFireTicks(100);
            bob.setFireTicks(100);
            return null;
        });

        run(alice, "/ext");
        run(alice, "/extinguish " + bob.getName());

        assertEquals(0, alice.getFireTicks());
        assertEquals(0, bob.getFireTicks());
        assertEquals(text(Translations.EXT_SUCCESS), alice.getLastMessage());
    }

    @Test
    void feedFillsTheFoodBar() throws Exception {
        StubPlayer alice = join("Cook", "core.feed", "core.feed.other");
        StubPlayer bob = join("Hungry");
        sync(() -> {
            alice.setFoodLevel(3);
            bob.setFoodLevel(5);
            return null;
        });

        run(alice, "/feed");
        run(alice, "/feed " + bob.getName());

        assertEquals(20, alice.getFoodLevel());
        assertEquals(20, bob.getFoodLevel());
        assertEquals(text(Translations.FEED_SUCCESS), alice.getLastMessage());
    }

    @Test
    void healFillsHealthToTheMaxHealthAttributeAndRestoresFoodAndFire() throws Exception {
        StubPlayer alice = join("Medic", "core.heal", "core.heal.other");
        StubPlayer bob = join("Wounded");
        sync(() -> {
            bob.getAttribute(Attribute.GENERIC_MAX_HEALTH).setBaseValue(30);
            bob.setHealth(4);
            bob.setFoodLevel(2);
            bob.setFireTicks(80);
            alice.setHealth(1);
            return null;
        });

        run(alice, "/heal " + bob.getName());
        run(alice, "/heal");

        assertEquals(30, bob.getHealth());
        assertEquals(20, bob.getFoodLevel());
        assertEquals(0, bob.getFireTicks());
        assertEquals(20, alice.getHealth());
        assertEquals(text(Translations.HEAL_SUCCESS), alice.getLastMessage());
    }

    @Test
    void clearEmptiesTheInventory() throws Exception {
        StubPlayer alice = join("Cleaner", "core.clear", "core.clear.other");
        StubPlayer bob = join("Hoarder");
        sync(() -> {
            bob.getInventory().setItem(7, new ItemStack(Material.STONE, 30));
            bob.getInventory().setHelmet(new ItemStack(Material.IRON_HELMET));
            alice.getInventory().setItem(0, new ItemStack(Material.STONE, 1));
            return null;
        });

        run(alice, "/clear " + bob.getName());
        run(alice, "/clear");

        assertNull(bob.getInventory().getItem(7));
        assertNull(bob.getInventory().getHelmet());
        assertNull(alice.getInventory().getItem(0));
        assertEquals(text(Translations.CLEAR_SUCCESS), alice.getLastMessage());
    }

    @Test
    void anotherPlayerNeedsTheOtherNodeAndAnExactOnlineNameAndOneNameAtMost() throws Exception {
        StubPlayer victim = join("Victim");
        String prefixOfVictim = victim.getName().substring(0, victim.getName().length() - 1);
        Message[] helps = {Translations.BURN_HELP, Translations.EXT_HELP, Translations.FEED_HELP, Translations.HEAL_HELP,
                Translations.CLEAR_HELP};
        String[] commands = {"burn", "ext", "feed", "heal", "clear"};
        for (int i = 0; i < commands.length; i++) {
            String command = commands[i];
            StubPlayer self = join("Self", "core." + command);
            run(self, "/" + command + " " + victim.getName());
            assertEquals(text(Translations.GLOBAL_FORBIDDEN), self.getLastMessage(), command);

            StubPlayer other = join("Other", "core." + command, "core." + command + ".other");
            run(other, "/" + command + " " + prefixOfVictim);
            assertEquals(text(Translations.GLOBAL_UNDEFINED), other.getLastMessage(), command);
            run(other, "/" + command + " " + victim.getName() + " " + other.getName());
            assertEquals(text(helps[i]), other.getLastMessage(), command);
        }
        assertEquals(0, victim.getFireTicks());
    }
}
