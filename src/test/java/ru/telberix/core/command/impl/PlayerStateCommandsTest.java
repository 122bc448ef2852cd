/*
 * Checks the commands that change a player's own state, or another player's with an others node:
 * game mode, flight, walk and fly speed, death, personal time, display names and the workbench.
 * Each test joins fresh players, acts through player or console lines, and reads back both the
 * changed state and the last message. Console checks clear the shared console list first, so the
 * whole list can be compared.
 */
package ru.telberix.core.command.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.telberix.core.TestServer.console;
import static ru.telberix.core.TestServer.join;
import static ru.telberix.core.TestServer.run;
import static ru.telberix.core.TestServer.sync;
import static ru.telberix.core.TestServer.text;
import static ru.telberix.core.config.impl.Translations.*;

import java.util.Arrays;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.event.inventory.InventoryType;
import org.junit.jupiter.api.Test;

import ru.telberix.core.TestServer;
import ru.telberix.core.global.Message;
import stub.server.v1_12_R1.StubPlayer;
import stub.server.v1_12_R1.StubWorld;

/**
 * gamemode, fly, flyspeed, speed, suicide, ptime, nick, realname and workbench.
 */
class PlayerStateCommandsTest {

    /**
     * Keys and values alternate, and only the most recent message is compared.
     */
    private static void said(StubPlayer player, Message message, Object... keysAndValues) {
        assertEquals(text(message, keysAndValues), player.getLastMessage());
    }

    /**
     * This list is shared by all tests, so any check that compares it whole clears it first.
     */
    private static List<String> consoleMessages() throws Exception {
        return TestServer.get().getConsole().getMessages();
    }

    @Test
    void gamemodeSetsTheModeByNumber() throws Exception {
        StubPlayer me = join("Gamer", "core.gamemode", "core.commands.gamemode.mode.creative");

        // gm is an alias of gamemode. Number 1 means creative, which needs the creative mode node
        // as well as core.gamemode.
        run(me, "/gm 1");

        assertEquals(GameMode.CREATIVE, me.getGameMode());
        said(me, GAMEMODE_SET, "mode", "creative", "player", me.getName());
    }

    @Test
    void gamemodeNeedsAKnownModeItsNodeAndTheOthersNode() throws Exception {
        StubPlayer me = join("Gamer", "core.gamemode", "core.commands.gamemode.mode.adventure");
        StubPlayer bob = join("Played");

        // An upper-case mode name is accepted.
        run(me, "/gamemode ADVENTURE");
        assertEquals(GameMode.ADVENTURE, me.getGameMode());
        // Mode 0 is survival, and this player holds no node for it.
        run(me, "/gm 0");
        said(me, GLOBAL_FORBIDDEN);
        // Lowercase adventure and the out-of-range 4 are both answered as unknown modes rather
        // than forbidden.
        for (String wrong : new String[] {"adventure", "4"}) {
            run(me, "/gm " + wrong);
            assertEquals(text(GAMEMODE_WRONG_GAME_MODE), me.getLastMessage(), wrong);
        }
        run(me, "/gm");
        said(me, GAMEMODE_HELP);
        // Changing another player needs core.commands.gamemode.others, so bob stays in survival.
        run(me, "/gm 2 " + bob.getName());
        said(me, GLOBAL_FORBIDDEN);
        assertEquals(GameMode.SURVIVAL, bob.getGameMode());

        // The mode.* wildcard grants every mode node at once.
        StubPlayer admin = join("Admin", "core.gamemode", "core.commands.gamemode.mode.*", "core.commands.gamemode.others");
        run(admin, "/gm 3 " + bob.getName());
        assertEquals(GameMode.SPECTATOR, bob.getGameMode());
        said(admin, GAMEMODE_SET, "mode", "spectator", "player", bob.getName());
        // The Zz prefix makes a name that no player has.
        run(admin, "/gm 3 Zz" + bob.getName());
        said(admin, GLOBAL_UNDEFINED);
    }

    @Test
    void flyTogglesTheSendersFlight() throws Exception {
        StubPlayer me = join("Flyer", "core.fly");

        // Each /fly flips allowFlight, and the message names the player whose flight changed.
        run(me, "/fly");
        assertTrue(me.getAllowFlight());
        said(me, FLY_ENABLE, "player", me.getName());
        run(me, "/fly");
        assertFalse(me.getAllowFlight());
        said(me, FLY_DISABLE, "player", me.getName());
    }

    @Test
    void flyForAnotherNeedsTheOthersNodeAndTheConsoleMustNameSomeone() throws Exception {
        StubPlayer me = join("Flyer", "core.fly");
        StubPlayer bob = join("Flown");

        // Without an others node, a player cannot toggle someone else's flight.
        run(me, "/fly " + bob.getName());
        said(me, GLOBAL_FORBIDDEN);
        assertFalse(bob.getAllowFlight());

        consoleMessages().clear();
        // The console toggles a named player without any node.
        console("/fly " + bob.getName());
        assertTrue(bob.getAllowFlight());
        console("/fly Nobody_" + bob.getName());
        console("/fly");
        // Exactly three messages arrive, in order: success for bob, an unknown name, and the
        // wrong-sender answer, since /fly with no name gives the console no player to act on.
        assertEquals(Arrays.asList(text(FLY_ENABLE, "player", bob.getName()), text(GLOBAL_UNDEFINED),
                text(GLOBAL_SENDER)), consoleMessages());
    }

    @Test
    void speedAndFlyspeedMapLevelsOneToTen() throws Exception {
        StubPlayer me = join("Runner", "core.speed", "core.flyspeed");

        // Walk speed maps levels 1 to 10 linearly onto 0.2 to 1.0, so level n gives 0.2 + (n - 1)
        // × 0.8 / 9.
        run(me, "/speed 1");
        assertEquals(0.2f, me.getWalkSpeed(), 1e-6);
        run(me, "/speed 10");
        assertEquals(1.0f, me.getWalkSpeed(), 1e-6);
        // Fly speed maps levels 1 to 10 onto 0.1 to 1.0, which is n / 10.
        run(me, "/flyspeed 1");
        assertEquals(0.1f, me.getFlySpeed(), 1e-6);
        run(me, "/flyspeed 10");
        assertEquals(1.0f, me.getFlySpeed(), 1e-6);

        // Level 4 gives 0.2 + 3 × 0.8 / 9, about 0.4667; the console sets a named player's speed
        // without any node.
        console("/speed 4 " + me.getName());
        assertEquals(0.2f + 3 * 0.8f / 9, me.getWalkSpeed(), 1e-6);
        // Level 5 gives 5 / 10 = 0.5.
        console("/flyspeed 5 " + me.getName());
        assertEquals(0.5f, me.getFlySpeed(), 1e-6);
    }

    @Test
    void speedAndFlyspeedRefuseBadLevelsAndTargets() throws Exception {
        StubPlayer me = join("Runner", "core.speed", "core.flyspeed", "core.commands.speed.others", "core.commands.flyspeed.others");
        // Both players use the prefix Runner; the counter suffix in join keeps their names apart.
        StubPlayer bob = join("Runner", "core.speed", "core.flyspeed");
        for (String command : new String[] {"speed", "flyspeed"}) {
            String help = text(command.equals("speed") ? SPEED_HELP : SPEED_FLY_HELP);
            // Levels 0 and 11 fall outside 1 to 10 and answer SPEED_LEVEL. A word or a missing
            // level answers the command's own help text instead.
            run(me, "/" + command + " 0");
            assertEquals(text(SPEED_LEVEL), me.getLastMessage(), command);
            run(me, "/" + command + " 11");
            assertEquals(text(SPEED_LEVEL), me.getLastMessage(), command);
            run(me, "/" + command + " fast");
            assertEquals(help, me.getLastMessage(), command);
            run(me, "/" + command);
            assertEquals(help, me.getLastMessage(), command);
            // A level followed by a name that no player has answers GLOBAL_UNDEFINED.
            run(me, "/" + command + " 5 Nobody_" + me.getName());
            assertEquals(text(GLOBAL_UNDEFINED), me.getLastMessage(), command);
            // Another player's speed needs the others node.
            run(bob, "/" + command + " 5 " + me.getName());
            assertEquals(text(GLOBAL_FORBIDDEN), bob.getLastMessage(), command);
            consoleMessages().clear();
            // A console line with no target gets only the wrong-sender message.
            console("/" + command + " 5");
            assertEquals(Arrays.asList(text(GLOBAL_SENDER)), consoleMessages(), command);
        }
        // None of the refused calls changed this player's speeds, which stay at the defaults of
        // 0.2 for walking and 0.1 for flying.
        assertEquals(0.2f, me.getWalkSpeed(), 1e-6);
        assertEquals(0.1f, me.getFlySpeed(), 1e-6);
    }

    @Test
    void suicideKillsThePlayer() throws Exception {
        StubPlayer me = join("Doomed", "core.suicide");

        // si is an alias of suicide.
        run(me, "/si");

        assertTrue(me.isDead());
    }

    @Test
    void ptimeSetsAnOffsetFromTheMainWorldsTime() throws Exception {
        StubPlayer me = join("Timer", "core.ptime");
        sync(() -> {
            ((StubWorld) TestServer.get().getWorld("world")).setTime(1000);
            return null;
        });

        // ptime 6000 with a world time of 1000 stores a relative offset of 6000 - 1000 = 5000.
        run(me, "/ptime 6000");

        assertEquals(5000, me.getPlayerTimeOffset());
        assertTrue(me.isPlayerTimeRelative());

        // A word or a missing value answers PTIME_HELP and leaves the offset at 5000.
        run(me, "/ptime noon");
        said(me, PTIME_HELP);
        run(me, "/ptime");
        said(me, PTIME_HELP);
        assertEquals(5000, me.getPlayerTimeOffset());
    }

    @Test
    void nickSetsAColouredDisplayNameAndResetsIt() throws Exception {
        StubPlayer me = join("Nicked", "core.nick");

        // &c and &l become § codes, and the rest of the line, spaces included, makes up the nick.
        run(me, "/nick &cRed &lFox");
        assertEquals("§cRed §lFox", me.getDisplayName());
        said(me, NICK_SET, "nick", "§cRed §lFox");

        // With no argument, the display name goes back to the account name.
        run(me, "/nick");
        assertEquals(me.getName(), me.getDisplayName());
        said(me, NICK_RESET, "nick", me.getName());
    }

    @Test
    void realnameFindsTheAccountBehindAnExactDisplayName() throws Exception {
        StubPlayer me = join("Asker", "core.realname");
        StubPlayer bob = join("Masked");
        sync(() -> {
            bob.setDisplayName("§aMask" + bob.getName());
            return null;
        });

        // The lookup needs the exact display name, colour code included, so the same text without
        // §a finds no one.
        run(me, "/realname §aMask" + bob.getName());
        said(me, REALNAME_OTHER, "name", bob.getName());
        run(me, "/realname Mask" + bob.getName());
        said(me, GLOBAL_UNDEFINED);
        // With no argument, the command answers the sender's own account name.
        run(me, "/realname");
        said(me, REALNAME_SELF, "name", me.getName());
    }

    @Test
    void workbenchOpensACraftingTable() throws Exception {
        StubPlayer me = join("Crafter", "core.workbench");

        // craft is an alias of workbench, and the type of the open view shows that a crafting
        // table was opened.
        run(me, "/craft");

        assertEquals(InventoryType.WORKBENCH, me.getOpenInventory().getType());
    }
}
