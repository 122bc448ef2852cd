/*
 * Tests the server-wide commands gc, rain, sun, broadcast, tpall, near and whois against the
 * shared test server's "world" and its online players. Setup that changes game state goes through
 * sync or place so it runs on the main thread. Commands run either as a player through run or from
 * the console through console. Results are compared with rendered translations, or with regular
 * expressions where values such as uptime and free memory vary between runs.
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

import java.lang.management.ManagementFactory;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;

import net.minecraft.server.v1_12_R1.MinecraftServer;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.junit.jupiter.api.Test;

import ru.telberix.core.TestServer;
import ru.telberix.core.config.impl.Settings;
import ru.telberix.core.global.Message;
import stub.server.v1_12_R1.StubPlayer;
import stub.server.v1_12_R1.StubWorld;

/**
 * gc, rain, sun, broadcast, tpall, near and whois: the server, the world and everyone online.
 */
class ServerCommandsTest {

    private static void said(StubPlayer player, Message message, Object... keysAndValues) {
        assertEquals(text(message, keysAndValues), player.getLastMessage());
    }

    /**
     * Decimals in the messages follow the JVM default locale, so expected figures such as 19.88
     * and 12.5 are built with this separator instead of a literal dot.
     */
    private static final char POINT = DecimalFormatSymbols.getInstance().getDecimalSeparator();

    private static StubWorld world() throws Exception {
        // The cast holds because the test server backs its worlds with StubWorld.
        return (StubWorld) TestServer.get().getWorld("world");
    }

    private static void place(StubPlayer player, World world, double x, double y, double z) throws Exception {
        // teleport's boolean result is returned so the lambda fits sync's value-returning task.
        sync(() -> player.teleport(new Location(world, x, y, z)));
    }

    /** Runs the player's /gc in one main-thread task with the TPS figure set, so no tick changes it. */
    private static String[] gc(StubPlayer player, double tps) throws Exception {
        return sync(() -> {
            MinecraftServer.getServer().recentTps[0] = tps;
            TestServer.get().console(player.getName() + " /gc");
            // The online count is read in the same task and appended as one extra element after
            // the message's own lines, so the caller can compare the players line with the count
            // at that moment.
            return (player.getLastMessage() + "\n" + TestServer.get().getOnlinePlayers().size()).split("\n");
        });
    }

    @Test
    void gcShowsTheServerTpsUptimeMemoryWorldsPlayersAndPlugins() throws Exception {
        StubPlayer me = join("Admin", "core.gc");

        String[] lines = gc(me, 19.876);

        assertEquals("§6Сервер: §fStubServer §7(Java " + ManagementFactory.getRuntimeMXBean().getVmVersion() + ")", lines[0]);
        // 19.876 shows as 19.88 with two decimals, and the uptime part allows one or more
        // number-and-unit pairs.
        assertTrue(lines[1].matches("§6TPS: §f19\\" + POINT + "88 §7\\| §6Аптайм: §f\\d+ \\S+( \\d+ \\S+)*"), lines[1]);
        // maxMemory divided by 1024 twice gives whole megabytes, using the same integer division
        // the message is expected to use.
        assertTrue(lines[2].matches("§6Память: §f\\d+ §7свободно из §f\\d+ МБ §7\\(макс\\. "
                + Runtime.getRuntime().maxMemory() / 1024 / 1024 + " МБ\\)"), lines[2]);
        assertEquals("§6Миры: §fworld", lines[3]);
        // lines[5] is the count appended by gc(), because players joined by other tests can still
        // be online and the number varies.
        assertEquals("§6Онлайн: §f" + lines[5] + "/20 §7| §6Плагины: §f2", lines[4]);
        // At exactly 20.0 the figure is written "*20.0" rather than with two decimals.
        assertTrue(gc(me, 20.0)[1].startsWith("§6TPS: §f*20.0 "));
    }

    @Test
    void rainAndSunSetTheWeatherForTheGivenTicks() throws Exception {
        StubPlayer me = join("Weatherman", "core.rain", "core.sun");
        sync(() -> {
            // Thundering is switched on first so the test can see /rain clear it.
            world().setThundering(true);
            return null;
        });

        run(me, "/rain 600");
        assertTrue(world().hasStorm());
        assertFalse(world().isThundering());
        // The argument is taken as a duration in ticks: "/rain 600" gives 600.
        assertEquals(600, world().getWeatherDuration());
        said(me, WEATHER_RAIN);

        console("/sun");
        assertFalse(world().hasStorm());
        // Without an argument, /sun sets a duration of 24000 ticks.
        assertEquals(24000, world().getWeatherDuration());

        // A decimal and a word are both refused with WEATHER_NUMBER, and the checks that follow
        // show the earlier weather is left as it was.
        run(me, "/rain 1.5");
        said(me, WEATHER_NUMBER);
        run(me, "/sun later");
        said(me, WEATHER_NUMBER);
        assertFalse(world().hasStorm());
        assertEquals(24000, world().getWeatherDuration());
        run(me, "/sun 1200");
        assertEquals(1200, world().getWeatherDuration());
    }

    @Test
    void broadcastSendsTheFormattedTextToEveryone() throws Exception {
        StubPlayer me = join("Herald", "core.broadcast");
        StubPlayer bob = join("Listener");

        run(me, "/bc Sale &a100% off");

        // The "&a" color code becomes "§a" while the percent sign in "100%" stays as typed.
        // replace is used because the format holds a literal %s placeholder.
        assertEquals(text(BROADCAST_FORMAT).replace("%s", "Sale §a100% off"), bob.getLastMessage());
        // With no text, the sender gets the help instead of an empty broadcast.
        run(me, "/broadcast");
        said(me, BROADCAST_HELP);
    }

    @Test
    void tpallBringsEveryoneToTheTarget() throws Exception {
        StubPlayer me = join("Gatherer", "core.tpall");
        StubPlayer bob = join("Gathered");
        StubPlayer carol = join("Gathered");
        // A far-off, fractional location shows that the exact coordinates, fractions included, are
        // copied to everyone.
        place(me, world(), -40000.5, 71, 1234.25);
        place(bob, world(), 10, 64, 10);

        run(me, "/tpall");

        assertEquals(me.getLocation(), bob.getLocation());
        assertEquals(me.getLocation(), carol.getLocation());
        said(me, TPALL_SUCCESS, "player", me.getName());

        // Clearing the console log lets the next assertion match exactly these two replies, in
        // order.
        TestServer.get().getConsole().getMessages().clear();
        console("/tpall " + carol.getName());
        console("/tpall");
        // From the console, the named player becomes the target. Without a name, the console gets
        // GLOBAL_SENDER.
        assertEquals(Arrays.asList(text(TPALL_SUCCESS, "player", carol.getName()),
                text(GLOBAL_SENDER)), TestServer.get().getConsole().getMessages());
    }

    @Test
    void nearListsPlayersWithinTheRadiusByHorizontalDistance() throws Exception {
        // The radius is read from the settings so the placements below follow the configured
        // value.
        double radius = Settings.NEAR_RADIUS;
        StubPlayer me = join("Looker", "core.near");
        StubPlayer close = join("Close");
        StubPlayer high = join("High");
        StubPlayer beyond = join("Beyond");
        StubPlayer elsewhere = join("Elsewhere");
        place(me, world(), 50000, 64, 50000);
        // Offsets of 3 and 0.3 give a horizontal distance of about 3.015, which the list shows
        // rounded up as 4.
        place(close, world(), 50003, 64, 50000.3);
        // This player is exactly one radius away horizontally but 500 blocks higher. It is still
        // listed, so height is ignored and the bound is inclusive.
        place(high, world(), 50000 + radius, 564, 50000);
        // Half a block past the radius, so this player is left out.
        place(beyond, world(), 50000, 64, 50000 + radius + 0.5);
        // Same coordinates in another world, so this player is left out as well.
        place(elsewhere, new StubWorld("near_other"), 50000, 64, 50000);

        run(me, "/near");

        // The expected list holds the close player then the high one, joined by NEAR_DELIMITER,
        // with the high player's distance being the radius rounded up.
        String list = text(NEAR_DISTANCE, "player", close.getName(), "distance", "4")
                + text(NEAR_DELIMITER)
                + text(NEAR_DISTANCE, "player", high.getName(), "distance", (int) Math.ceil(radius));
        said(me, NEAR_FORMAT, "message", list);

        // Moving the looker 100000 blocks along x leaves nobody within the radius, which gives
        // NEAR_ALONE.
        place(me, world(), -50000, 64, 50000);
        run(me, "/near");
        said(me, NEAR_ALONE);
    }

    @Test
    void whoisShowsPrefixFirstGroupHealthFoodAndFlight() throws Exception {
        StubPlayer me = join("Inspector", "core.whois");
        StubPlayer bob = join("Suspect");
        // A prefix and two groups are set from the console. whois is expected to show only "vip",
        // the group added first.
        console("prefix " + bob.getName() + " &c[VIP]");
        console("group " + bob.getName() + " vip");
        console("group " + bob.getName() + " builder");
        sync(() -> {
            bob.getAttribute(Attribute.GENERIC_MAX_HEALTH).setBaseValue(30);
            bob.setHealth(12.5);
            bob.setFoodLevel(7);
            bob.setAllowFlight(true);
            return null;
        });

        run(me, "/whois " + bob.getName());

        // The prefix is expected as typed, with "&". Health is 12.5 written with the locale
        // separator, and max health comes from the attribute as 30.0.
        assertEquals(text(WHOIS_INFO, "prefix", "&c[VIP]", "group", "vip", "uuid", bob.getUniqueId(),
                "hp", "12" + POINT + "5", "hpmax", 30.0, "feed", 7, "fly", text(WHOIS_FLY)), me.getLastMessage());
    }

    @Test
    void whoisFallsBackWithoutGroupsAndNeedsAnExactOnlineName() throws Exception {
        StubPlayer me = join("Inspector", "core.whois");

        run(me, "/whois " + me.getName());
        // With no groups the WHOIS_GROUP text fills the group slot and the prefix is empty.
        // Default health and max health are both 20.
        assertEquals(text(WHOIS_INFO, "prefix", "", "group", text(WHOIS_GROUP), "uuid",
                me.getUniqueId(), "hp", "20" + POINT + "0", "hpmax", 20.0, "feed", 20, "fly",
                text(WHOIS_NOFLY)), me.getLastMessage());
        // "Inspe", the first five characters of the name, is only a prefix and is refused.
        run(me, "/whois " + me.getName().substring(0, 5));
        said(me, GLOBAL_UNDEFINED);
        run(me, "/whois");
        said(me, WHOIS_HELP);
    }
}
