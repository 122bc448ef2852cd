/*
 * Checks /enderchest (alias /ec) for the sender's own chest and for another player's. Opening
 * needs the self or others permission. Editing needs the matching ".access" permission; without it
 * every click in the view is cancelled, including clicks on the viewer's own half. Each player is
 * set up on the server thread through TestServer.sync, and each click reports whether its event
 * was cancelled.
 */
package ru.telberix.core.modules.invsee;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Material;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import ru.telberix.core.TestServer;
import ru.telberix.core.config.impl.Translations;
import stub.server.v1_12_R1.StubPlayer;

/**
 * /enderchest opens the sender's or another player's ender chest; without the matching .access
 * permission every click is cancelled until the view closes.
 */
class EnderChestTest {

    /**
     * Puts 8 stone in ender chest slot 0 and 2 bedrock in inventory slot 9, so a later pick-up in
     * either place can be seen.
     */
    private static StubPlayer withChest(String prefix, String... permissions) throws Exception {
        StubPlayer player = TestServer.join(prefix, permissions);
        // The lambda returns null only because sync takes a callable that yields a value.
        TestServer.sync(() -> {
            player.getEnderChest().setItem(0, new ItemStack(Material.STONE, 8));
            player.getInventory().setItem(9, new ItemStack(Material.BEDROCK, 2));
            return null;
        });
        return player;
    }

    /**
     * raw is a slot number in the open view: the top inventory first, then the clicker's own
     * inventory.
     */
    private static boolean click(StubPlayer player, int raw, InventoryAction action) throws Exception {
        return TestServer.sync(() -> player.click(raw, ClickType.LEFT, action).isCancelled());
    }

    @Test
    void enderchestOpensTheSendersOwnChest() throws Exception {
        StubPlayer alice = withChest("EcAlice", "core.enderchest.self", "core.enderchest.self.access");

        TestServer.run(alice, "/enderchest");

        assertSame(alice.getEnderChest(), alice.getOpenInventory().getTopInventory());
        assertFalse(click(alice, 0, InventoryAction.PICKUP_ALL));
        // Not cancelled and slot 0 emptied: the stack went to the cursor.
        assertNull(alice.getEnderChest().getItem(0));
    }

    @Test
    void withoutAccessEveryClickIsCancelledUntilTheViewCloses() throws Exception {
        StubPlayer bob = withChest("EcBob", "core.enderchest.self");

        TestServer.run(bob, "/ec");

        assertSame(bob.getEnderChest(), bob.getOpenInventory().getTopInventory());
        assertTrue(click(bob, 0, InventoryAction.PICKUP_ALL));
        // With a 27-slot chest on top, raw 27 is the first slot of Bob's own storage, which is
        // inventory slot 9. It is cancelled too, because the guard covers the whole view.
        assertTrue(click(bob, 27, InventoryAction.PICKUP_ALL));
        assertEquals(8, bob.getEnderChest().getItem(0).getAmount());
        TestServer.sync(() -> {
            bob.closeInventory();
            return null;
        });
        // With no container open, raw 9 of the player's own view is inventory slot 9 again, and
        // the bedrock now reaches the cursor, so the guard ended when the view closed.
        assertFalse(click(bob, 9, InventoryAction.PICKUP_ALL));
        assertEquals(Material.BEDROCK, bob.getItemOnCursor().getType());
    }

    @Test
    void anotherPlayersChestNeedsOthersAndItsOwnAccess() throws Exception {
        // The owner has no permissions; the chest only needs to exist.
        StubPlayer owner = withChest("EcOwner");
        StubPlayer looker = TestServer.join("EcLooker", "core.enderchest.others");
        StubPlayer editor = TestServer.join("EcEditor", "core.enderchest.others", "core.enderchest.others.access");
        StubPlayer selfOnly = TestServer.join("EcSelf", "core.enderchest.self", "core.enderchest.self.access");

        TestServer.run(looker, "/ec " + owner.getName());
        assertSame(owner.getEnderChest(), looker.getOpenInventory().getTopInventory());
        // Others alone opens the foreign chest read-only.
        assertTrue(click(looker, 0, InventoryAction.PICKUP_ALL));

        TestServer.run(editor, "/ec " + owner.getName());
        assertFalse(click(editor, 0, InventoryAction.PICKUP_ALL));
        // With others.access, the stone is taken straight out of the owner's chest.
        assertNull(owner.getEnderChest().getItem(0));

        // Each form needs its own permission; an unknown name is reported.
        TestServer.run(selfOnly, "/ec " + owner.getName());
        assertEquals(TestServer.text(Translations.GLOBAL_FORBIDDEN), selfOnly.getLastMessage());
        TestServer.run(looker, "/ec");
        assertEquals(TestServer.text(Translations.GLOBAL_FORBIDDEN), looker.getLastMessage());
        TestServer.run(looker, "/ec NoSuchEcPlayer");
        assertEquals(TestServer.text(Translations.GLOBAL_UNDEFINED), looker.getLastMessage());
        // The refused command left no foreign view open.
        assertFalse(selfOnly.hasForeignViewOpen());
    }
}
