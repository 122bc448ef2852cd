/*
 * Exercises the item commands end to end. Each test joins a fresh player with chosen permissions
 * and sets items on the main thread through hold or sync. It then runs a command line as that
 * player or the console and checks the inventory and the last chat message. said looks only at the
 * most recent message, so each check must follow directly after the command it verifies.
 */
package ru.telberix.core.command.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.telberix.core.TestServer.console;
import static ru.telberix.core.TestServer.join;
import static ru.telberix.core.TestServer.run;
import static ru.telberix.core.TestServer.sync;
import static ru.telberix.core.TestServer.text;
import static ru.telberix.core.config.impl.Translations.*;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import ru.telberix.core.TestServer;
import ru.telberix.core.global.Message;
import stub.server.v1_12_R1.StubPlayer;

/**
 * more, hat, repair, give and enchant: what they do to the items a player holds or owns.
 */
class ItemCommandsTest {

    /**
     * Keys and values alternate in keysAndValues, in the pairs TestServer.text reads.
     */
    private static void said(StubPlayer player, Message message, Object... keysAndValues) {
        assertEquals(text(message, keysAndValues), player.getLastMessage());
    }

    /**
     * Inventory changes go through sync so that they run on the main thread; the Callable has to
     * return something, hence null.
     */
    private static void hold(StubPlayer player, ItemStack item) throws Exception {
        sync(() -> {
            player.getInventory().setItemInMainHand(item);
            return null;
        });
    }

    private static ItemStack hand(StubPlayer player) {
        return player.getInventory().getItemInMainHand();
    }

    /**
     * Sums the amounts of that material over every slot, since a given item may land in more than
     * one slot; empty slots are null and skipped.
     */
    private static int count(StubPlayer player, Material type) {
        return Arrays.stream(player.getInventory().getContents()).filter(item -> item != null && item.getType() == type)
                .mapToInt(ItemStack::getAmount).sum();
    }

    @Test
    void moreFillsTheHeldStackToItsItemsMaximum() throws Exception {
        StubPlayer me = join("Stacker", "core.more");
        hold(me, new ItemStack(Material.STONE, 5));

        run(me, "/more");

        // Stone stacks to 64, so a stack of 5 grows to 64.
        assertEquals(64, hand(me).getAmount());
        said(me, MORE_SUCCESS);

        hold(me, new ItemStack(Material.IRON_SWORD, 3));
        run(me, "/more");
        // An iron sword stacks to 1, so /more shrinks a stack of 3 to 1 rather than growing it.
        assertEquals(1, hand(me).getAmount());
        hold(me, null);
        run(me, "/more");
        // An empty hand gives MORE_EMPTY instead of a change.
        said(me, MORE_EMPTY);
    }

    @Test
    void hatPutsTheHeldItemOnTheHead() throws Exception {
        StubPlayer me = join("Hatter", "core.hat");
        hold(me, new ItemStack(Material.STONE, 3));

        run(me, "/hat");

        // The whole stack of 3 moves to the head, and the hand is left holding air.
        assertEquals(new ItemStack(Material.STONE, 3), me.getInventory().getHelmet());
        assertEquals(Material.AIR, hand(me).getType());
        said(me, HAT_SUCCESS);
    }

    @Test
    void hatSwapsTakesTheHelmetOffAndRefusesBlacklistedItems() throws Exception {
        StubPlayer me = join("Hatter", "core.hat");
        sync(() -> {
            me.getInventory().setHelmet(new ItemStack(Material.IRON_HELMET));
            me.getInventory().setItemInMainHand(new ItemStack(Material.STONE, 2));
            return null;
        });
        // With a helmet worn and an item held, /hat swaps the two.
        run(me, "/hat");
        assertEquals(new ItemStack(Material.IRON_HELMET), hand(me));
        assertEquals(new ItemStack(Material.STONE, 2), me.getInventory().getHelmet());
        // With an empty hand, /hat moves the worn helmet into the hand and leaves the head empty.
        hold(me, null);
        run(me, "/hat");
        assertEquals(new ItemStack(Material.STONE, 2), hand(me));
        assertNull(me.getInventory().getHelmet());
        hold(me, null);
        run(me, "/hat");
        // With both slots empty there is nothing to move, so the answer is HAT_IMPOSSIBLE.
        said(me, HAT_IMPOSSIBLE);

        hold(me, new ItemStack(Material.BEDROCK, 5));
        run(me, "/hat");
        // Bedrock is refused as blacklisted, and the helmet slot stays empty.
        said(me, HAT_BLACKLISTED);
        assertNull(me.getInventory().getHelmet());
    }

    @Test
    void repairMendsTheHeldItem() throws Exception {
        StubPlayer me = join("Smith", "core.repair");
        // A durability of 120 counts damage taken; repair brings it back to 0.
        hold(me, new ItemStack(Material.IRON_SWORD, 1, (short) 120));

        run(me, "/repair");

        assertEquals(0, hand(me).getDurability());
        said(me, REPAIR_SUCCESS);
    }

    @Test
    void repairAllNeedsItsNodeAndMendsOnlyWhitelistedItems() throws Exception {
        StubPlayer me = join("Smith", "core.repair");
        sync(() -> {
            // The pane's data value 14 is not wear, and the pane is expected to stay untouched by
            // repair all.
            me.getInventory().setItemInMainHand(new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 14));
            me.getInventory().setItem(20, new ItemStack(Material.DIAMOND_PICKAXE, 1, (short) 50));
            me.getInventory().setHelmet(new ItemStack(Material.IRON_HELMET, 1, (short) 30));
            return null;
        });

        // fix is an alias of repair. Without core.commands.repair.all, /fix all answers
        // REPAIR_NO_DURABILITY and leaves the pickaxe at 50.
        run(me, "/fix all");
        said(me, REPAIR_NO_DURABILITY);
        assertEquals(50, me.getInventory().getItem(20).getDurability());

        console("perm " + me.getName() + " core.commands.repair.all");
        // With the node, the pickaxe in slot 20 and the worn helmet are both mended. The pane in
        // hand keeps its data value 14.
        run(me, "/fix all");
        said(me, REPAIR_REPAIRED_ALL);
        assertEquals(0, me.getInventory().getItem(20).getDurability());
        assertEquals(0, me.getInventory().getHelmet().getDurability());
        assertEquals(14, hand(me).getDurability());

        hold(me, null);
        run(me, "/repair");
        // A plain /repair with an empty hand answers REPAIR_NO_ITEM_IN_HAND.
        said(me, REPAIR_NO_ITEM_IN_HAND);
    }

    @Test
    void giveHandsAFullStackByDefault() throws Exception {
        // The receiver needs no permission, and the console gives without any.
        StubPlayer bob = join("Receiver");
        TestServer.get().getConsole().getMessages().clear();

        // With no amount given, the default is a full stack of 64, and the report names the item
        // in lowercase.
        console("/give " + bob.getName() + " stone");

        assertEquals(64, count(bob, Material.STONE));
        assertTrue(TestServer.get().getConsole().getMessages().contains(
                text(GIVE_SUCCESS, "player", bob.getName(), "item", "stone", "amount", 64)));
    }

    @Test
    void giveTakesANumericIdAndAnAmountAndRefusesBadInput() throws Exception {
        StubPlayer me = join("Giver", "core.give");
        StubPlayer bob = join("Receiver");

        // The test expects the numeric id 267 to give iron_sword, named in lowercase in the
        // success message.
        run(me, "/give " + bob.getName() + " 267 2");
        said(me, GIVE_SUCCESS, "player", bob.getName(), "item", "iron_sword", "amount", 2);
        assertEquals(2, count(bob, Material.IRON_SWORD));

        // A non-numeric amount makes the whole request invalid, so no stone is given.
        run(me, "/give " + bob.getName() + " stone many");
        said(me, GIVE_WRONG_ITEM);
        assertEquals(0, count(bob, Material.STONE));
        run(me, "/give " + bob.getName() + " nothing_such");
        said(me, GIVE_WRONG_ITEM);
        // Dropping the first letter of the receiver's name yields a name no online player has.
        run(me, "/give " + bob.getName().substring(1) + " stone");
        said(me, GLOBAL_UNDEFINED);
        // Naming only the player, with no item, answers the help text.
        run(me, "/give " + bob.getName());
        said(me, GIVE_HELP);
    }

    @Test
    void enchantEnchantsTheHeldItem() throws Exception {
        StubPlayer me = join("Enchanter", "core.enchant");
        hold(me, new ItemStack(Material.DIAMOND_SWORD));

        run(me, "/enchant damage_all 5");

        // The lowercase damage_all still finds DAMAGE_ALL, because names are matched in any letter
        // case.
        assertEquals(5, hand(me).getEnchantmentLevel(Enchantment.DAMAGE_ALL));
    }

    @Test
    void enchantTakesUnsafeLevelsOnlyWithItsNodeAndRefusesBadInput() throws Exception {
        StubPlayer me = join("Enchanter", "core.enchant");
        hold(me, new ItemStack(Material.DIAMOND_SWORD));

        // Level 10 is past DAMAGE_ALL's normal maximum of 5, so without the unsafe node it is
        // refused as forbidden.
        run(me, "/enchant DAMAGE_ALL 10");
        said(me, GLOBAL_FORBIDDEN);
        // sharpness is not a name this API knows, so the answer is ENCHANT_ENCHANTMENT_NOT_FOUND.
        run(me, "/enchant sharpness 1");
        said(me, ENCHANT_ENCHANTMENT_NOT_FOUND);
        // A non-numeric level gives the help text, and none of the three refusals added an
        // enchantment.
        run(me, "/enchant damage_all x");
        said(me, ENCHANT_HELP);
        assertTrue(hand(me).getEnchantments().isEmpty());

        console("perm " + me.getName() + " core.commands.enchant.unsafe");
        // With core.commands.enchant.unsafe, the same level 10 is applied.
        run(me, "/enchant damage_all 10");
        assertEquals(10, hand(me).getEnchantmentLevel(Enchantment.DAMAGE_ALL));

        hold(me, null);
        run(me, "/enchant damage_all 1");
        // An empty hand gives ENCHANT_NO_ITEM_IN_HAND.
        said(me, ENCHANT_NO_ITEM_IN_HAND);
    }
}
