/*
 * Collects runtime, memory, tick-rate and player figures from the JVM and the server and sends
 * them to the caller as one GC message with named placeholders. The injected plugin field supplies
 * the Server, so the injector must set it before info runs.
 */
package ru.telberix.core.command.impl;

import com.google.common.collect.ImmutableMap;

import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.text.DecimalFormat;
import java.time.Duration;
import java.util.stream.Collectors;

import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

import ru.telberix.core.command.Command;
import ru.telberix.core.command.annotations.CommandAlias;
import ru.telberix.core.command.annotations.CommandName;
import ru.telberix.core.command.annotations.CommandPermission;
import ru.telberix.core.command.annotations.Default;
import ru.telberix.core.config.impl.Translations;
import ru.telberix.core.utils.NMSUtil;
import ru.telberix.core.utils.StringUtil;
import ru.telberix.core.utils.injects.annotations.Inject;

@CommandName("gc")
@CommandAlias("serverinfo")
@CommandPermission("core.gc")
public class ServerInfoCommand extends Command {

    @Inject
    private Plugin plugin;

    @Default
    public void info(CommandSender sender) {
        Runtime runtime = Runtime.getRuntime();
        DecimalFormat decimalFormat = new DecimalFormat("##.##");
        Server server = plugin.getServer();
        RuntimeMXBean runtimeMXBean = ManagementFactory.getRuntimeMXBean();
        String worldNames = server.getWorlds()
                .stream()
                .map(World::getName)
                .collect(Collectors.joining(", "));

        double tps = NMSUtil.getAverageTPS();
        // A rate at or above 20.0 shows as the fixed text *20.0; lower values keep up to two
        // decimals, so 19.876 becomes 19.88.
        String tpsStr = tps >= 20.0 ? "*20.0" : decimalFormat.format(tps);

        // Uptime counts from JVM start, not from when the plugin loaded.
        String uptimeStr = StringUtil.formatDuration(Duration.ofMillis(runtimeMXBean.getUptime()));

        // Memory figures become whole megabytes by dividing bytes by 1024 twice with integer
        // division, so 1073741824 gives 1024 and any remainder is dropped. The online value is the
        // current player count, and players is the configured maximum.
        Translations.GC.send(sender, ImmutableMap.<String, Object>builder()
                .put("core", server.getServerName())
                .put("java", runtimeMXBean.getVmVersion())
                .put("worlds", worldNames)
                .put("maxMemory", runtime.maxMemory() / 1024 / 1024)
                .put("totalMemory", runtime.totalMemory() / 1024 / 1024)
                .put("freeMemory", runtime.freeMemory() / 1024 / 1024)
                .put("tps", tpsStr)
                .put("uptime", uptimeStr)
                .put("online", server.getOnlinePlayers().size())
                .put("players", server.getMaxPlayers())
                .put("plugins", server.getPluginManager().getPlugins().length)
                .build());
    }
}
