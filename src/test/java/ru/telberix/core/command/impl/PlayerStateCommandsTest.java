package ru.telberix.core.command.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.telberix.core.TestServer.console;
import static ru.telberix.core.TestServer.join;
import static ru.telberix.core.TestServer.run;
import static ru.telberix.core.TestServer.sync;
import static ru.telberix.core.TestServer.text;

import java.util.Arrays;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.event.inventory.InventoryType;
import org.junit.jupiter.api.Test;

import ru.telberix.core.TestServer;
import ru.telberix.core.config.impl.Translations;
import stub.server.v1_12_R1.StubPlayer;
import stub.server.v1_12_R1.StubWorld;

/**
 * gamemode, fly, flyspeed, speed, suicide, ptime, nick, realname and workbench.
 */
class PlayerStateCommandsTest {

    private static List<String> consoleMessages() throws Exception {
        return TestServer.get().getConsole().getMessages();
    }

    @Test
    void gamemodeSetsTheModeByNumber() throws Exception {
        StubPlayer alice = join("Gamer", "core.gamemode", "core.commands.gamemode.mode.creative");

        run(alice, "/gm 1");

        assertEquals(GameMode.CREATIVE, alice.getGameMode());
        assertEquals(text(Translations.GAMEMODE_SET, "mode", "creative", "player", alice.getName()), alice.getLastMessage());
    }

    @Test
    void gamemodeNeedsAKnownModeItsNodeAndTheOthersNode() throws Exception {
        StubPlayer alice = join("Gamer", "core.gamemode", "core.commands.gamemode.mode.adventure");
        StubPlayer bob = join("Played");

        run(alice, "/gamemode ADVENTURE");
        assertEquals(GameMode.ADVENTURE, alice.getGameMode());
        run(alice, "/gm 0");
        assertEquals(text(Translations.GLOBAL_FORBIDDEN), alice.getLastMessage());
        for (String wrong : new String[] {"adventure", "4", "300"}) {
            run(alice, "/gm " + wrong);
            assertEquals(text(Translations.GAMEMODE_WRONG_GAME_MODE), alice.getLastMessage(), wrong);
        }
        run(alice, "/gm");
        assertEquals(text(Translations.GAMEMODE_HELP), alice.getLastMessage());
        run(alice, "/gm 2 " + bob.getName());
        assertEquals(text(Translations.GLOBAL_FORBIDDEN), alice.getLastMessage());
        assertEquals(GameMode.SURVIVAL, bob.getGameMode());

        StubPlayer admin = join("Admin", "core.gamemode", "core.commands.gamemode.mode.*", "core.commands.gamemode.others");
        run(admin, "/gm 3 " + bob.getName());
        assertEquals(GameMode.SPECTATOR, bob.getGameMode());
        assertEquals(text(Translations.GAMEMODE_SET, "mode", "spectator", "player", bob.getName()), admin.getLastMessage());
        run(admin, "/gm 3 Zz" + bob.getName());
        assertEquals(text(Translations.GLOBAL_UNDEFINED), admin.getLastMessage());
    }

    @Test
    void flyTogglesTheSendersFlight() throws Exception {
        StubPlayer alice = join("Flyer", "core.fly");

        run(alice, "/fly");
        assertTrue(alice.getAllowFlight());
        assertEquals(text(Translations.FLY_ENABLE, "player", alice.getName()), alice.getLastMessage());
        run(alice, "/fly");
        assertFalse(alice.getAllowFlight());
        assertEquals(text(Translations.FLY_DISABLE, "player", alice.getName()), alice.getLastMessage());
    }

    @Test
    void flyForAnotherNeedsTheOthersNodeAndTheConsoleMustNameSomeone() throws Exception {
        StubPlayer alice = join("Flyer", "core.fly");
        StubPlayer bob = join("Flown");

        run(alice, "/fly " + bob.getName());
        assertEquals(text(Translations.GLOBAL_FORBIDDEN), alice.getLastMessage());
        assertFalse(bob.getAllowFlight());

        consoleMessages().clear();
        console("/fly " + bob.getName());
        assertTrue(bob.getAllowFlight());
        console("/fly Nobody_" + bob.getName());
        console("/fly");
        assertEquals(Arrays.asList(text(Translations.FLY_ENABLE, "player", bob.getName()), text(Translations.GLOBAL_UNDEFINED),
                text(Translations.GLOBAL_SENDER)), consoleMessages());
    }

    @Test
    void speedAndFlyspeedMapLevelsOneToTen() throws Exception {
        StubPlayer alice = join("Runner", "core.speed", "core.flyspeed");

        run(alice, "/speed 1");
        assertEquals(0.2f, alice.getWalkSpeed(), 1e-6);
        run(alice, "/speed 10");
        assertEquals(1.0f, alice.getWalkSpeed(), 1e-6);
        run(alice, "/flyspeed 1");
        assertEquals(0.1f, alice.getFlySpeed(), 1e-6);
        run(alice, "/flyspeed 10");
        assertEquals(1.0f, alice.getFlySpeed(), 1e-6);

        console("/speed 4 " + alice.getName());
        assertEquals(0.2f + 3 * 0.8f / 9, alice.getWalkSpeed(), 1e-6);
        console("/flyspeed 5 " + alice.getName());
        assertEquals(0.5f, alice.getFlySpeed(), 1e-6);
    }

    @Test
    void speedAndFlyspeedRefuseBadLevelsAndTargets() throws Exception {
        StubPlayer alice = join("Runner", "core.speed", "core.flyspeed");
        for (String command : new String[] {"speed", "flyspeed"}) {
            String help = text(command.equals("speed") ? Translations.SPEED_HELP : Translations.SPEED_FLY_HELP);
            run(alice, "/" + command + " 0");
            assertEquals(text(Translations.SPEED_LEVEL), alice.getLastMessage(), command);
            run(alice, "/" + command + " 11");
            assertEquals(text(Translations.SPEED_LEVEL), alice.getLastMessage(), command);
            run(alice, "/" + command + " fast");
            assertEquals(help, alice.getLastMessage(), command);
            run(alice, "/" + command);
            assertEquals(help, alice.getLastMessage(), command);
            run(alice, "/" + command + " 5 Nobody_" + alice.getName());
            assertEquals(text(Translations.GLOBAL_UNDEFINED), alice.getLastMessage(), command);
            consoleMessages().clear();
            console("/" + command + " 5");
            assertEquals(Arrays.asList(text(Translations.GLOBAL_SENDER)), consoleMessages(), command);
        }
        assertEquals(0.2f, alice.getWalkSpeed(), 1e-6);
        assertEquals(0.1f, alice.getFlySpeed(), 1e-6);
    }

    @Test
    void suicideKillsThePlayer() throws Exception {
        StubPlayer alice = join("Doomed", "core.suicide");

        run(alice, "/si");

        assertTrue(alice.isDead());
    }

    @Test
    void ptimeSetsAnOffsetFromTheMainWorldsTime() throws Exception {
        StubPlayer alice = join("Timer", "core.ptime");
        sync(() -> {
            ((StubWorld) TestServer.get().getWorld("world")).setTime(1000);
            return null;
        });

        run(alice, "/ptime 6000");

        assertEquals(5000, alice.getPlayerTimeOffset());
        assertTrue(alice.isPlayerTimeRelative());

        run(alice, "/ptime noon");
        assertEquals(text(Translations.PTIME_HELP), alice.getLastMessage());
        run(alice, "/ptime");
        assertEquals(text(Translations.PTIME_HELP), alice.getLastMessage());
        assertEquals(5000, alice.getPlayerTimeOffset());
    }

    @Test
    void nickSetsAColouredDisplayNameAndResetsIt() throws Exception {
        StubPlayer alice = join("Nicked", "core.nick");

        run(alice, "/nick &cRed &lFox");
        assertEquals("§cRed §lFox", alice.getDisplayName());
        assertEquals(text(Translations.NICK_SET, "nick", "§cRed §lFox"), alice.getLastMessage());

        run(alice, "/nick");
        assertEquals(alice.getName(), alice.getDisplayName());
        assertEquals(text(Translations.NICK_RESET, "nick", alice.getName()), alice.getLastMessage());
    }

    @Test
    void realnameFindsTheAccountBehindAnExactDisplayName() throws Exception {
        StubPlayer alice = join("Asker", "core.realname");
        StubPlayer bob = join("Masked");
        sync(() -> {
            bob.setDisplayName("§aMask" + bob.getName());
            return null;
        });

        run(alice, "/realname §aMask" + bob.getName());
        assertEquals(text(Translations.REALNAME_OTHER, "name", bob.getName()), alice.getLastMessage());
        run(alice, "/realname Mask" + bob.getName());
        assertEquals(text(Translations.GLOBAL_UNDEFINED), alice.getLastMessage());
        run(alice, "/realname");
        assertEquals(text(Translations.REALNAME_SELF, "name", alice.getName()), alice.getLastMessage());
    }

    @Test
    void workbenchOpensACraftingTable() throws Exception {
        StubPlayer alice = join("Crafter", "core.workbench");

        run(alice, "/craft");

        assertEquals(InventoryType.WORKBENCH, alice.getOpenInventory().getType());
        sync(() -> {
            alice.closeInventory();
            return null;
        });
    }
}
