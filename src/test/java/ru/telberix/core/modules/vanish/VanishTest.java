/*
 * Tests /vanish and its alias /v through three signals: whether another stub player canSee the
 * target, membership of the main scoreboard's "vanish-scope" team, and an invisibility potion
 * effect. Players joined with core.vanish.see are expected in that team next to vanished players,
 * and other players are not. Commands run through TestServer.run, and the replies are read back as
 * translated texts. A quit and a rejoin are driven through TestServer.console commands, which
 * checks that the hidden state lasts across a reconnect. The player names differ in every test.
 */
package ru.telberix.core.modules.vanish;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.Team;
import org.junit.jupiter.api.Test;

import ru.telberix.core.TestServer;
import ru.telberix.core.config.impl.Translations;
import stub.server.v1_12_R1.StubPlayer;

/**
 * /vanish hides a player from everyone without core.vanish.see; those with it join the
 * vanish-scope team instead, which shows them invisible teammates.
 */
class VanishTest {

    /**
     * The team is looked up by name on each call, so every assertion sees the current scoreboard
     * state.
     */
    private static Team team() throws Exception {
        return TestServer.get().getScoreboardManager().getMainScoreboard().getTeam("vanish-scope");
    }

    @Test
    void vanishHidesTheSenderUntilToggledBack() throws Exception {
        StubPlayer alice = TestServer.join("VanAlice", "core.vanish.self");
        StubPlayer bob = TestServer.join("VanBob");
        StubPlayer seer = TestServer.join("VanSeer", "core.vanish.see");

        TestServer.run(alice, "/vanish");

        assertEquals(TestServer.text(Translations.VANISH_HIDDEN_SELF), alice.getLastMessage());
        // Bob lacks core.vanish.see and loses sight of alice, while seer keeps it.
        assertFalse(bob.canSee(alice));
        assertTrue(seer.canSee(alice));
        // Seer and alice share the team and bob does not. With friendly invisibles on, the team
        // lets seer see alice even under the invisibility effect.
        assertTrue(team().hasEntry(seer.getName()));
        assertTrue(team().hasEntry(alice.getName()));
        assertFalse(team().hasEntry(bob.getName()));
        assertTrue(team().canSeeFriendlyInvisibles());
        assertTrue(alice.hasPotionEffect(PotionEffectType.INVISIBILITY));

        // The /v alias toggles the state back off.
        TestServer.run(alice, "/v");

        assertEquals(TestServer.text(Translations.VANISH_SHOWN_SELF), alice.getLastMessage());
        assertTrue(bob.canSee(alice));
        // Alice leaves the team, and seer's membership is not asserted after the toggle.
        assertFalse(team().hasEntry(alice.getName()));
        assertFalse(alice.hasPotionEffect(PotionEffectType.INVISIBILITY));
    }

    @Test
    void aPlayerWhoLeftVanishedIsHiddenAgainOnJoin() throws Exception {
        StubPlayer alice = TestServer.join("VanGone", "core.vanish.self");
        TestServer.run(alice, "/vanish");
        TestServer.console("quit " + alice.getName());
        // Late joins while alice is offline, so seeing her hidden on return shows that her
        // vanished state outlived the quit.
        StubPlayer late = TestServer.join("VanLate");

        TestServer.console("join " + alice.getName());

        // The player is fetched again by name after the rejoin instead of reusing the alice
        // reference.
        StubPlayer back = TestServer.get().getStubPlayer(alice.getName());
        assertFalse(late.canSee(back));
        assertTrue(back.hasPotionEffect(PotionEffectType.INVISIBILITY));
        // Running /vanish again makes her visible, which shows that the state was still on after
        // the rejoin.
        TestServer.run(back, "/vanish");
        assertTrue(late.canSee(back));
    }

    @Test
    void othersListAndHelpFollowTheirPermissions() throws Exception {
        StubPlayer plain = TestServer.join("VanPlain", "core.vanish.self");
        StubPlayer mod = TestServer.join("VanMod", "core.vanish.self", "core.vanish.others");
        StubPlayer seer = TestServer.join("VanSee", "core.vanish.self", "core.vanish.see");
        StubPlayer watcher = TestServer.join("VanWatch");

        // Naming a player needs core.vanish.others; the list needs core.vanish.see.
        TestServer.run(plain, "/vanish " + mod.getName());
        assertEquals(TestServer.text(Translations.GLOBAL_FORBIDDEN), plain.getLastMessage());
        TestServer.run(plain, "/vanish list");
        assertEquals(TestServer.text(Translations.GLOBAL_FORBIDDEN), plain.getLastMessage());
        // An unknown name gets GLOBAL_UNDEFINED rather than a permission refusal.
        TestServer.run(mod, "/vanish NoSuchVanPlayer");
        assertEquals(TestServer.text(Translations.GLOBAL_UNDEFINED), mod.getLastMessage());

        // The target receives the same text as when hiding itself, and the sender gets a text that
        // names the target.
        TestServer.run(mod, "/vanish " + plain.getName());
        assertEquals(TestServer.text(Translations.VANISH_HIDDEN_SELF), plain.getLastMessage());
        assertEquals(TestServer.text(Translations.VANISH_HIDDEN_OTHER, "player", plain.getName()), mod.getLastMessage());
        assertFalse(watcher.canSee(plain));

        TestServer.run(seer, "/vanish list");
        assertTrue(seer.getLastMessage().startsWith("Сейчас скрыты: "), seer.getLastMessage());
        assertTrue(Arrays.asList(seer.getLastMessage().substring(15).split(", ")).contains(plain.getName()));

        // A second /vanish on the same player toggles it back to shown.
        TestServer.run(mod, "/vanish " + plain.getName());
        assertEquals(TestServer.text(Translations.VANISH_SHOWN_SELF), plain.getLastMessage());
        assertEquals(TestServer.text(Translations.VANISH_SHOWN_OTHER, "player", plain.getName()), mod.getLastMessage());
        assertTrue(watcher.canSee(plain));

        // Help: the others line goes to core.vanish.others, the list line to core.vanish.see.
        for (StubPlayer player : new StubPlayer[] {plain, mod, seer}) {
            // Clearing the lists first means that getMessages holds only the help output, so the
            // assertions below also fix the order and the number of help lines.
            player.clearMessages();
        }
        TestServer.run(plain, "/vanish help");
        // A question mark works as the help argument, like "help".
        TestServer.run(mod, "/vanish ?");
        TestServer.run(seer, "/vanish help");
        String self = TestServer.text(Translations.VANISH_HELP_SELF);
        assertEquals(Arrays.asList(self), plain.getMessages());
        assertEquals(Arrays.asList(self, TestServer.text(Translations.VANISH_HELP_OTHERS)), mod.getMessages());
        assertEquals(Arrays.asList(self, TestServer.text(Translations.VANISH_HELP_SEE)), seer.getMessages());
    }
}
