/*
 * Exercises the burn, ext, feed, heal and clear commands through the TestServer helpers. join
 * creates players holding the given permission nodes, sync applies setup on the main thread, and
 * run dispatches a command line as a player. text renders a translation so it can be compared with
 * a player's last chat line. Each command test applies the command to the sender and, by name, to
 * a second player, then checks both players' state. The last test loops over all five commands and
 * checks the permission, name-matching and argument-count refusals.
 */
package ru.telberix.core.command.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static ru.telberix.core.TestServer.join;
import static ru.telberix.core.TestServer.run;
import static ru.telberix.core.TestServer.sync;
import static ru.telberix.core.TestServer.text;
import static ru.telberix.core.config.impl.Translations.*;

import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import ru.telberix.core.global.Message;
import stub.server.v1_12_R1.StubPlayer;

/**
 * burn, ext, feed, heal and clear: on the sender, or on another player with the ".other" node.
 */
class SelfOrOtherCommandsTest {

    /**
     * Only the newest line counts, so when a test runs a command twice, the message checked comes
     * from the second run.
     */
    private static void said(StubPlayer player, Message message, Object... keysAndValues) {
        assertEquals(text(message, keysAndValues), player.getLastMessage());
    }

    @Test
    void burnSetsTenSecondsOfFire() throws Exception {
        // The sender holds both the base node and the ".other" node, so the run that names another
        // player is allowed.
        StubPlayer me = join("Burner", "core.burn", "core.burn.other");
        StubPlayer bob = join("Burnt");

        run(me, "/burn");
        run(me, "/burn " + bob.getName());

        // 200 ticks is ten seconds at twenty ticks per second, as the test name says.
        assertEquals(200, me.getFireTicks());
        assertEquals(200, bob.getFireTicks());
        said(me, BURN_SUCCESS);
    }

    @Test
    void extinguishPutsTheFireOut() throws Exception {
        StubPlayer me = join("Fireman", "core.ext", "core.ext.other");
        StubPlayer bob = join("Burning");
        // The lambda returns null because sync takes a task that yields a value.
        sync(() -> {
            me.setFireTicks(100);
            bob.setFireTicks(100);
            return null;
        });

        run(me, "/ext");
        // The second run uses the full "/extinguish" spelling, so both command names are
        // exercised.
        run(me, "/extinguish " + bob.getName());

        assertEquals(0, me.getFireTicks());
        assertEquals(0, bob.getFireTicks());
        said(me, EXT_SUCCESS);
    }

    @Test
    void feedFillsTheFoodBar() throws Exception {
        StubPlayer me = join("Cook", "core.feed", "core.feed.other");
        StubPlayer bob = join("Hungry");
        sync(() -> {
            me.setFoodLevel(3);
            bob.setFoodLevel(5);
            return null;
        });

        run(me, "/feed");
        run(me, "/feed " + bob.getName());

        // Both players start below 20 (at 3 and 5), so a command that did nothing would fail here.
        assertEquals(20, me.getFoodLevel());
        assertEquals(20, bob.getFoodLevel());
        said(me, FEED_SUCCESS);
    }

    @Test
    void healFillsHealthToTheMaxHealthAttributeAndRestoresFoodAndFire() throws Exception {
        StubPlayer me = join("Medic", "core.heal", "core.heal.other");
        StubPlayer bob = join("Wounded");
        sync(() -> {
            // Raising the max-health attribute to 30 shows that heal reads the attribute rather
            // than a fixed 20: the target ends at 30, while the sender with the default attribute
            // ends at 20.
            bob.getAttribute(Attribute.GENERIC_MAX_HEALTH).setBaseValue(30);
            bob.setHealth(4);
            bob.setFoodLevel(2);
            bob.setFireTicks(80);
            me.setHealth(1);
            return null;
        });

        // The named run comes first, so the success message checked below comes from the run on
        // the sender.
        run(me, "/heal " + bob.getName());
        run(me, "/heal");

        assertEquals(30, bob.getHealth());
        assertEquals(20, bob.getFoodLevel());
        assertEquals(0, bob.getFireTicks());
        assertEquals(20, me.getHealth());
        said(me, HEAL_SUCCESS);
    }

    @Test
    void clearEmptiesTheInventory() throws Exception {
        StubPlayer me = join("Cleaner", "core.clear", "core.clear.other");
        StubPlayer bob = join("Hoarder");
        sync(() -> {
            // Slot 7 and the helmet cover both the main storage and the armor slots, and both must
            // be null afterwards.
            bob.getInventory().setItem(7, new ItemStack(Material.STONE, 30));
            bob.getInventory().setHelmet(new ItemStack(Material.IRON_HELMET));
            me.getInventory().setItem(0, new ItemStack(Material.STONE, 1));
            return null;
        });

        run(me, "/clear " + bob.getName());
        run(me, "/clear");

        assertNull(bob.getInventory().getItem(7));
        assertNull(bob.getInventory().getHelmet());
        assertNull(me.getInventory().getItem(0));
        said(me, CLEAR_SUCCESS);
    }

    @Test
    void anotherPlayerNeedsTheOtherNodeAndAnExactOnlineNameAndOneNameAtMost() throws Exception {
        StubPlayer victim = join("Victim");
        // Dropping the last character gives "Victi", a prefix of an online name, which must not be
        // taken as a match.
        String prefixOfVictim = victim.getName().substring(0, victim.getName().length() - 1);
        Message[] helps = {BURN_HELP, EXT_HELP, FEED_HELP, HEAL_HELP,
                CLEAR_HELP};
        String[] commands = {"burn", "ext", "feed", "heal", "clear"};
        for (int i = 0; i < commands.length; i++) {
            String command = commands[i];
            // This player holds only the base node, so naming another player must be refused with
            // GLOBAL_FORBIDDEN.
            StubPlayer self = join("Self", "core." + command);
            run(self, "/" + command + " " + victim.getName());
            // The command name is the assertion message, so a failure reports which of the five
            // commands broke.
            assertEquals(text(GLOBAL_FORBIDDEN), self.getLastMessage(), command);

            StubPlayer other = join("Other", "core." + command, "core." + command + ".other");
            run(other, "/" + command + " " + prefixOfVictim);
            assertEquals(text(GLOBAL_UNDEFINED), other.getLastMessage(), command);
            // Two names is one argument too many and brings that command's help. helps is indexed
            // in step with commands, so the two arrays must keep the same order.
            run(other, "/" + command + " " + victim.getName() + " " + other.getName());
            assertEquals(text(helps[i]), other.getLastMessage(), command);
        }
        // None of the refused runs reached the victim, so its fire ticks are still 0.
        assertEquals(0, victim.getFireTicks());
    }
}
