package ru.telberix.core.command.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.telberix.core.TestServer.console;
import static ru.telberix.core.TestServer.join;
import static ru.telberix.core.TestServer.run;
import static ru.telberix.core.TestServer.sync;
import static ru.telberix.core.TestServer.text;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import ru.telberix.core.TestServer;
import ru.telberix.core.config.impl.Settings;
import ru.telberix.core.config.impl.Translations;
import stub.server.v1_12_R1.StubPlayer;

/**
 * more, hat, repair, give and enchant: what they do to the items a player holds or owns.
 */
class ItemCommandsTest {

    private static void hold(StubPlayer player, ItemStack item) throws Exception {
        sync(() -> {
            player.getInventory().setItemInMainHand(item);
            return null;
        });
    }

    private static ItemStack hand(StubPlayer player) {
        return player.getInventory().getItemInMainHand();
    }

    private static int count(StubPlayer player, Material type) {
        return Arrays.stream(player.getInventory().getContents()).filter(item -> item != null && item.getType() == type)
                .mapToInt(ItemStack::getAmount).sum();
    }

    @Test
    void moreFillsTheHeldStackToItsItemsMaximum() throws Exception {
        StubPlayer alice = join("Stacker", "core.more");
        hold(alice, new ItemStack(Material.STONE, 5));

        run(alice, "/more");

        assertEquals(64, hand(alice).getAmount());
        assertEquals(text(Translations.MORE_SUCCESS), alice.getLastMessage());

        hold(alice, new ItemStack(Material.IRON_SWORD, 3));
        run(alice, "/more");
        assertEquals(1, hand(alice).getAmount());
        hold(alice, null);
        run(alice, "/more");
        assertEquals(text(Translations.MORE_EMPTY), alice.getLastMessage());
    }

    @Test
    void hatPutsTheHeldItemOnTheHead() throws Exception {
        StubPlayer alice = join("Hatter", "core.hat");
        hold(alice, new ItemStack(Material.STONE, 3));

        run(alice, "/hat");

        assertEquals(new ItemStack(Material.STONE, 3), alice.getInventory().getHelmet());
        assertEquals(Material.AIR, hand(alice).getType());
        assertEquals(text(Translations.HAT_SUCCESS), alice.getLastMessage());
    }

    @Test
    void hatSwapsTakesTheHelmetOffAndRefusesTheBlacklist() throws Exception {
        StubPlayer alice = join("Hatter", "core.hat");
        sync(() -> {
            alice.getInventory().setHelmet(new ItemStack(Material.IRON_HELMET));
            alice.getInventory().setItemInMainHand(new ItemStack(Material.STONE, 2));
            return null;
        });
        run(alice, "/hat");
        assertEquals(new ItemStack(Material.IRON_HELMET), hand(alice));
        assertEquals(new ItemStack(Material.STONE, 2), alice.getInventory().getHelmet());
        hold(alice, null);
        run(alice, "/hat");
        assertEquals(new ItemStack(Material.STONE, 2), hand(alice));
        assertNull(alice.getInventory().getHelmet());
        hold(alice, null);
        run(alice, "/hat");
        assertEquals(text(Translations.HAT_IMPOSSIBLE), alice.getLastMessage());

        // config.yml lists bedrock; a "name:damage" entry matches only that damage value.
        hold(alice, new ItemStack(Material.BEDROCK, 5));
        run(alice, "/hat");
        assertEquals(text(Translations.HAT_BLACKLISTED), alice.getLastMessage());
        assertNull(alice.getInventory().getHelmet());
        List<String> shipped = Settings.instance.getStringList("hat_blacklist");
        try {
            sync(() -> {
                Settings.instance.set("hat_blacklist", Arrays.asList("stained_glass_pane:14"));
                Settings.loadHatBlacklist();
                return null;
            });
            hold(alice, new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 14));
            run(alice, "/hat");
            assertEquals(text(Translations.HAT_BLACKLISTED), alice.getLastMessage());
            hold(alice, new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 3));
            run(alice, "/hat");
            assertEquals(text(Translations.HAT_SUCCESS), alice.getLastMessage());
        } finally {
            sync(() -> {
                Settings.instance.set("hat_blacklist", shipped);
                Settings.loadHatBlacklist();
                return null;
            });
        }
    }

    @Test
    void repairMendsTheHeldItem() throws Exception {
        StubPlayer alice = join("Smith", "core.repair");
        hold(alice, new ItemStack(Material.IRON_SWORD, 1, (short) 120));

        run(alice, "/repair");

        assertEquals(0, hand(alice).getDurability());
        assertEquals(text(Translations.REPAIR_SUCCESS), alice.getLastMessage());
    }

    @Test
    void repairAllNeedsItsNodeAndMendsOnlyWhitelistedItems() throws Exception {
        StubPlayer alice = join("Smith", "core.repair");
        sync(() -> {
            alice.getInventory().setItemInMainHand(new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 14));
            alice.getInventory().setItem(20, new ItemStack(Material.DIAMOND_PICKAXE, 1, (short) 50));
            alice.getInventory().setHelmet(new ItemStack(Material.IRON_HELMET, 1, (short) 30));
            return null;
        });

        run(alice, "/fix all");
        assertEquals(text(Translations.REPAIR_NO_DURABILITY), alice.getLastMessage());
        assertEquals(50, alice.getInventory().getItem(20).getDurability());

        console("perm " + alice.getName() + " core.commands.repair.all");
        run(alice, "/fix all");
        assertEquals(text(Translations.REPAIR_REPAIRED_ALL), alice.getLastMessage());
        assertEquals(0, alice.getInventory().getItem(20).getDurability());
        assertEquals(0, alice.getInventory().getHelmet().getDurability());
        assertEquals(14, hand(alice).getDurability());

        hold(alice, null);
        run(alice, "/repair");
        assertEquals(text(Translations.REPAIR_NO_ITEM_IN_HAND), alice.getLastMessage());
    }

    @Test
    void giveHandsAFullStackByDefault() throws Exception {
        StubPlayer bob = join("Receiver");
        TestServer.get().getConsole().getMessages().clear();

        console("/give " + bob.getName() + " stone");

        assertEquals(64, count(bob, Material.STONE));
        assertTrue(TestServer.get().getConsole().getMessages().contains(
                text(Translations.GIVE_SUCCESS, "player", bob.getName(), "item", "stone", "amount", 64)));
    }

    @Test
    void giveTakesANumericIdAndAnAmountAndRefusesBadInput() throws Exception {
        StubPlayer alice = join("Giver", "core.give");
        StubPlayer bob = join("Receiver");

        run(alice, "/give " + bob.getName() + " 267 2");
        assertEquals(text(Translations.GIVE_SUCCESS, "player", bob.getName(), "item", "iron_sword", "amount", 2),
                alice.getLastMessage());
        assertEquals(2, count(bob, Material.IRON_SWORD));

        run(alice, "/give " + bob.getName() + " stone many");
        assertEquals(text(Translations.GIVE_WRONG_ITEM), alice.getLastMessage());
        assertEquals(0, count(bob, Material.STONE));
        run(alice, "/give " + bob.getName() + " nothing_such");
        assertEquals(text(Translations.GIVE_WRONG_ITEM), alice.getLastMessage());
        run(alice, "/give " + bob.getName().substring(1) + " stone");
        assertEquals(text(Translations.GLOBAL_UNDEFINED), alice.getLastMessage());
        run(alice, "/give " + bob.getName());
        assertEquals(text(Translations.GIVE_HELP), alice.getLastMessage());
    }

    @Test
    void enchantEnchantsTheHeldItem() throws Exception {
        StubPlayer alice = join("Enchanter", "core.enchant");
        hold(alice, new ItemStack(Material.DIAMOND_SWORD));

        run(alice, "/enchant damage_all 5");

        assertEquals(5, hand(alice).getEnchantmentLevel(Enchantment.DAMAGE_ALL));
    }

    @Test
    void enchantTakesUnsafeLevelsOnlyWithItsNodeAndRefusesBadInput() throws Exception {
        StubPlayer alice = join("Enchanter", "core.enchant");
        hold(alice, new ItemStack(Material.DIAMOND_SWORD));

        run(alice, "/enchant DAMAGE_ALL 10");
        assertEquals(text(Translations.GLOBAL_FORBIDDEN), alice.getLastMessage());
        run(alice, "/enchant sharpness 1");
        assertEquals(text(Translations.ENCHANT_ENCHANTMENT_NOT_FOUND), alice.getLastMessage());
        run(alice, "/enchant damage_all x");
        assertEquals(text(Translations.ENCHANT_HELP), alice.getLastMessage());
        run(alice, "/enchant damage_all");
        assertEquals(text(Translations.ENCHANT_HELP), alice.getLastMessage());
        assertTrue(hand(alice).getEnchantments().isEmpty());

        console("perm " + alice.getName() + " core.commands.enchant.unsafe");
        run(alice, "/enchant damage_all 10");
        assertEquals(10, hand(alice).getEnchantmentLevel(Enchantment.DAMAGE_ALL));

        hold(alice, null);
        run(alice, "/enchant damage_all 1");
        assertEquals(text(Translations.ENCHANT_NO_ITEM_IN_HAND), alice.getLastMessage());
    }
}
