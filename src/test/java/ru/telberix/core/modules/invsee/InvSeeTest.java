/*
 * Checks /invsee (alias /inv): a 54-slot view of another player's inventory, watched by any number
 * of players. The layout the assertions rely on is as follows. Slots 0-3 hold the helmet,
 * chestplate, leggings and boots; 4 holds a barrier and 8 the off hand. Slots 9-35 mirror the same
 * storage slots, and 36-44 are panes marking the held hotbar slot. Slots 45-53 hold hotbar slots
 * 0-8, and raw 54 and up is the watcher's own inventory. Seeing each section needs its own
 * permission, and editing also needs core.invsee.access.
 */
package ru.telberix.core.modules.invsee;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;

import org.bukkit.Material;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import ru.telberix.core.TestServer;
import ru.telberix.core.config.impl.Translations;
import stub.server.v1_12_R1.StubPlayer;

/**
 * /invsee opens a 54-slot view of another player's inventory; clicks there are written back into
 * the target and the other watchers' views, the target's own changes are fetched into the views.
 */
class InvSeeTest {

    /**
     * Every view permission without core.invsee.access, so watcher() gives a read-only viewer
     * unless extra adds more.
     */
    private static final String[] SEE_ALL = {"core.invsee", "core.invsee.armor", "core.invsee.offhand", "core.invsee.inv",
            "core.invsee.hotbar", "core.invsee.selected"};
    /**
     * Display name given to the items that stand in for a section the watcher may not see; it is
     * compared literally.
     */
    private static final String BLOCKED = "§7[ §c§l✖ §7]";

    private static StubPlayer watcher(String prefix, String... extra) throws Exception {
        // Joins SEE_ALL and extra into one permission array for join.
        String[] perms = new String[SEE_ALL.length + extra.length];
        System.arraycopy(SEE_ALL, 0, perms, 0, SEE_ALL.length);
        System.arraycopy(extra, 0, perms, SEE_ALL.length, extra.length);
        return TestServer.join(prefix, perms);
    }

    /** A target holding a helmet, boots, a shield in the off hand, 10 stone in slot 10 and 3 bedrock in hotbar slot 2. */
    private static StubPlayer target() throws Exception {
        StubPlayer target = TestServer.join("InvTarget");
        TestServer.sync(() -> {
            target.getInventory().setHelmet(new ItemStack(Material.DIAMOND_HELMET));
            target.getInventory().setBoots(new ItemStack(Material.IRON_BOOTS));
            target.getInventory().setItemInOffHand(new ItemStack(Material.SHIELD));
            target.getInventory().setItem(10, new ItemStack(Material.STONE, 10));
            target.getInventory().setItem(2, new ItemStack(Material.BEDROCK, 3));
            return null;
        });
        return target;
    }

    private static Inventory gui(StubPlayer watcher) {
        return watcher.getOpenInventory().getTopInventory();
    }

    private static int amount(ItemStack item) {
        // A null slot and an AIR stack both count as empty, so either reads as 0.
        return item == null || item.getType() == Material.AIR ? 0 : item.getAmount();
    }

    private static void assertPane(Inventory gui, int slot, int colour) {
        assertEquals(Material.STAINED_GLASS_PANE, gui.getItem(slot).getType(), "slot " + slot);
        // On 1.12 a stained pane's colour is its durability value; 5 marks the held hotbar slot
        // and 15 every other.
        assertEquals(colour, gui.getItem(slot).getDurability(), "slot " + slot);
    }

    private static boolean click(StubPlayer player, int raw, InventoryAction action) throws Exception {
        return TestServer.sync(() -> player.click(raw, ClickType.LEFT, action).isCancelled());
    }

    @Test
    void invseeShowsEachSectionOfTheTarget() throws Exception {
        StubPlayer target = target();
        // Hotbar slot 3 is held, so pane 39 (36 + 3) must be coloured 5.
        TestServer.sync(() -> target.holdSlot(3));
        StubPlayer watcher = watcher("InvWatch");

        TestServer.run(watcher, "/invsee " + target.getName());

        Inventory gui = gui(watcher);
        assertEquals(54, gui.getSize());
        assertEquals(Material.DIAMOND_HELMET, gui.getItem(0).getType());
        assertNull(gui.getItem(1));
        assertEquals(Material.IRON_BOOTS, gui.getItem(3).getType());
        // Slot 4 has no target slot and holds a barrier as filler.
        assertEquals(Material.BARRIER, gui.getItem(4).getType());
        assertEquals(Material.SHIELD, gui.getItem(8).getType());
        assertEquals(10, gui.getItem(10).getAmount());
        // Hotbar slot 2 of the target appears at 45 + 2 = 47.
        assertEquals(3, gui.getItem(47).getAmount());
        assertPane(gui, 39, 5);
        assertPane(gui, 36, 15);
    }

    @Test
    void invseeRefusesWithoutANameAnUnknownNameAndTheSendersOwnName() throws Exception {
        StubPlayer watcher = watcher("InvRefused");

        TestServer.run(watcher, "/invsee");
        assertEquals(TestServer.text(Translations.INVSEE_HELP), watcher.getLastMessage());
        TestServer.run(watcher, "/inv NoSuchInvPlayer");
        assertEquals(TestServer.text(Translations.GLOBAL_UNDEFINED), watcher.getLastMessage());
        TestServer.run(watcher, "/invsee " + watcher.getName());
        assertEquals(TestServer.text(Translations.INVSEE_SELF), watcher.getLastMessage());
        assertFalse(watcher.hasForeignViewOpen());
    }

    @Test
    void sectionsWithoutTheirPermissionShowBlockedPanes() throws Exception {
        StubPlayer target = target();
        StubPlayer watcher = TestServer.join("InvPartial", "core.invsee", "core.invsee.inv");

        TestServer.run(watcher, "/invsee " + target.getName());

        Inventory gui = gui(watcher);
        // Armour (0, 3), off hand (8) and hotbar (45, 47, 53) need their own permissions, which
        // this watcher lacks.
        for (int slot : new int[] {0, 3, 8, 45, 47, 53}) {
            assertEquals(Material.BARRIER, gui.getItem(slot).getType(), "slot " + slot);
            assertEquals(BLOCKED, gui.getItem(slot).getItemMeta().getDisplayName(), "slot " + slot);
        }
        assertEquals(10, gui.getItem(10).getAmount());
        assertPane(gui, 36, 15);
        assertEquals(BLOCKED, gui.getItem(36).getItemMeta().getDisplayName());

        // The held-slot marker does not follow for a watcher without core.invsee.selected.
        TestServer.sync(() -> target.holdSlot(4));
        // Pane 40 (36 + 4) stays at colour 15 with the blocked name, though the target now holds
        // slot 4.
        assertPane(gui, 40, 15);
        assertEquals(BLOCKED, gui.getItem(40).getItemMeta().getDisplayName());
    }

    @Test
    void editsWithAccessReachTheMappedTargetSlotAndTheOtherWatchers() throws Exception {
        StubPlayer target = target();
        StubPlayer editor = watcher("InvEditor", "core.invsee.access");
        StubPlayer other = watcher("InvOther");
        StubPlayer partial = TestServer.join("InvPartial", "core.invsee", "core.invsee.inv");
        TestServer.run(editor, "/invsee " + target.getName());
        TestServer.run(other, "/invsee " + target.getName());
        TestServer.run(partial, "/invsee " + target.getName());
        // The target starts with 10 stone in slot 10. A trace of the editor's cursor follows. Half
        // pick-up leaves 5 and puts 5 on the cursor. PLACE_ONE gives 6 (cursor 4), DROP_ONE_SLOT
        // gives 5, and PLACE_ALL gives 9. PICKUP_ALL gives 0 (cursor 9), PLACE_ONE gives 1 (cursor
        // 8), and DROP_ALL_SLOT gives 0, leaving 8 stone on the cursor.
        Inventory view = gui(editor);

        // Each supported action leaves in the target's slot what the server left in the view.
        InventoryAction[] actions = {InventoryAction.PICKUP_HALF, InventoryAction.PLACE_ONE, InventoryAction.DROP_ONE_SLOT,
                InventoryAction.PLACE_ALL, InventoryAction.PICKUP_ALL, InventoryAction.PLACE_ONE, InventoryAction.DROP_ALL_SLOT};
        int[] expected = {5, 6, 5, 9, 0, 1, 0};
        for (int i = 0; i < actions.length; i++) {
            assertFalse(click(editor, 10, actions[i]), actions[i].name());
            assertEquals(expected[i], amount(view.getItem(10)), actions[i].name());
            assertEquals(expected[i], amount(target.getInventory().getItem(10)), actions[i].name());
            // The other watcher's view matches at every step, so each write is passed on to all
            // views.
            assertEquals(expected[i], amount(gui(other).getItem(10)), actions[i].name());
        }
        // The view and the target are both set so they agree before the click, and the cursor
        // holds 10 stone.
        TestServer.sync(() -> {
            target.getInventory().setItem(12, new ItemStack(Material.STONE, 60));
            view.setItem(12, new ItemStack(Material.STONE, 60));
            editor.setItemOnCursor(new ItemStack(Material.STONE, 10));
            return null;
        });
        click(editor, 12, InventoryAction.PLACE_SOME);
        // 60 plus 4 placed reaches the stack limit of 64, so 6 of the 10 stay on the cursor.
        assertEquals(64, amount(target.getInventory().getItem(12)));
        assertEquals(6, amount(editor.getItemOnCursor()));

        // Armour, off hand and hotbar rows map to their own slots of the target.
        click(editor, 8, InventoryAction.SWAP_WITH_CURSOR);
        assertEquals(Material.STONE, target.getInventory().getItemInOffHand().getType());
        assertEquals(Material.STONE, gui(other).getItem(8).getType());
        // The shield goes onto the empty chestplate slot (view slot 1).
        click(editor, 1, InventoryAction.SWAP_WITH_CURSOR);
        assertEquals(Material.SHIELD, target.getInventory().getChestplate().getType());
        click(editor, 0, InventoryAction.PICKUP_ALL);
        assertNull(target.getInventory().getHelmet());
        // The helmet was picked up at slot 0, so the boots' slot receives it, and the boots go to
        // the cursor and are then placed in the leggings.
        click(editor, 3, InventoryAction.SWAP_WITH_CURSOR);
        assertEquals(Material.DIAMOND_HELMET, target.getInventory().getBoots().getType());
        click(editor, 2, InventoryAction.PLACE_ALL);
        assertEquals(Material.IRON_BOOTS, target.getInventory().getLeggings().getType());
        TestServer.sync(() -> {
            editor.getInventory().setItem(0, new ItemStack(Material.BEDROCK, 7));
            return null;
        });
        // Number key 0 swaps the editor's own hotbar slot 0 (7 bedrock) with view slot 46, which
        // is hotbar slot 1 of the target.
        assertFalse(TestServer.sync(() -> editor.click(46, ClickType.NUMBER_KEY, InventoryAction.HOTBAR_SWAP, 0).isCancelled()));
        assertEquals(7, amount(target.getInventory().getItem(1)));
        assertEquals(7, amount(gui(other).getItem(46)));
        // A watcher who may not see a section keeps its blocked items.
        for (int slot : new int[] {0, 1, 8, 46}) {
            assertEquals(BLOCKED, gui(partial).getItem(slot).getItemMeta().getDisplayName(), "slot " + slot);
        }
    }

    @Test
    void clicksWithoutAccessOrWithoutAMappingAreCancelled() throws Exception {
        // viewer may see everything but not edit. editor may edit, so the refusals below come from
        // the action or slot and not from permissions.
        StubPlayer target = target();
        StubPlayer viewer = watcher("InvViewer");
        StubPlayer editor = watcher("InvEditor", "core.invsee.access");
        TestServer.run(viewer, "/invsee " + target.getName());
        TestServer.run(editor, "/invsee " + target.getName());

        assertTrue(click(viewer, 10, InventoryAction.PICKUP_ALL));
        // Only a refusal for lack of access sends a message; the editor's refusals below stay
        // silent, as checked after them.
        assertEquals(TestServer.text(Translations.GLOBAL_FORBIDDEN), viewer.getLastMessage());
        assertEquals(10, amount(target.getInventory().getItem(10)));

        // PICKUP_SOME and shift-clicking are not among the actions passed to the target, so they
        // are refused.
        assertTrue(click(editor, 10, InventoryAction.PICKUP_SOME));
        assertTrue(click(editor, 10, InventoryAction.MOVE_TO_OTHER_INVENTORY));
        // Slot 5 lies between the barrier and the off hand, and slot 40 is in the pane row;
        // neither maps to a target slot.
        assertTrue(click(editor, 5, InventoryAction.PICKUP_ALL));
        assertTrue(click(editor, 40, InventoryAction.PICKUP_ALL));
        assertTrue(TestServer.sync(() -> editor.drag(Collections.singletonMap(11, new ItemStack(Material.STONE))).isCancelled()));
        // Drags are refused even when they touch only the watcher's own inventory (raw 60).
        assertTrue(TestServer.sync(() -> editor.drag(Collections.singletonMap(60, new ItemStack(Material.STONE))).isCancelled()));
        assertEquals(10, amount(target.getInventory().getItem(10)));
        assertTrue(editor.getMessages().isEmpty(), editor.getMessages().toString());

        // With access, a section the watcher may not see can't be edited either.
        StubPlayer blind = TestServer.join("InvBlind", "core.invsee", "core.invsee.access", "core.invsee.inv");
        TestServer.run(blind, "/invsee " + target.getName());
        assertTrue(click(blind, 0, InventoryAction.PICKUP_ALL));
        assertTrue(click(blind, 47, InventoryAction.PICKUP_ALL));
        assertEquals(Material.DIAMOND_HELMET, target.getInventory().getHelmet().getType());
        // The helmet and hotbar slot 2 are unchanged: access does not extend to sections hidden
        // from this watcher.
        assertEquals(3, amount(target.getInventory().getItem(2)));

        // In the watcher's own inventory (raw 54 on) only shift-click and collect-to-cursor are cancelled.
        TestServer.sync(() -> {
            editor.getInventory().setItem(9, new ItemStack(Material.STONE, 4));
            return null;
        });
        // Raw 54 is the editor's inventory slot 9, where the 4 stone were placed.
        assertTrue(click(editor, 54, InventoryAction.MOVE_TO_OTHER_INVENTORY));
        assertFalse(click(editor, 54, InventoryAction.PICKUP_ALL));
        assertTrue(click(editor, 55, InventoryAction.COLLECT_TO_CURSOR));
        // The pick-up was allowed and the cancelled collect left the cursor at 4.
        assertEquals(4, amount(editor.getItemOnCursor()));
    }

    @Test
    void viewsFollowTheTargetUntilTheyAreClosed() throws Exception {
        StubPlayer target = target();
        StubPlayer watcher = watcher("InvFollow");
        TestServer.run(watcher, "/invsee " + target.getName());
        Inventory gui = gui(watcher);

        // The target's own clicks are applied after the event, so views are filled again a tick later.
        TestServer.sync(() -> target.click(10, ClickType.LEFT, InventoryAction.PICKUP_ALL));
        TestServer.await(() -> gui.getItem(10) == null, "the view was not filled again");
        // Raw 36 of the player's own view is hotbar slot 0, which the view shows at 45.
        TestServer.sync(() -> target.click(36, ClickType.LEFT, InventoryAction.PLACE_ALL));
        TestServer.await(() -> amount(gui.getItem(45)) == 10, "the view was not filled again");

        TestServer.sync(() -> target.holdSlot(6));
        assertPane(gui, 42, 5);
        // After the held slot moves to 6, only pane 42 is coloured, and 36 (slot 0) is back to 15.
        assertPane(gui, 36, 15);

        // Closing ends the link: the watcher's own inventory is no longer guarded.
        TestServer.sync(() -> {
            watcher.getInventory().setItem(9, new ItemStack(Material.STONE, 2));
            watcher.closeInventory();
            return null;
        });
        // Shift-clicks and drags are not cancelled once the view is closed.
        assertFalse(click(watcher, 9, InventoryAction.MOVE_TO_OTHER_INVENTORY));
        assertFalse(TestServer.sync(() -> watcher.drag(Collections.singletonMap(10, new ItemStack(Material.STONE))).isCancelled()));
    }
}
