/*
 * Teleports every other online player to one player's location and tells the sender which player
 * that was. CommandUtil.executeWithContextPlayer is given the sender and arguments and hands that
 * player to the lambda.
 */
package ru.telberix.core.command.impl;

import com.google.common.collect.ImmutableMap;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ru.telberix.core.command.Argument;
import ru.telberix.core.command.Command;
import ru.telberix.core.command.annotations.CommandName;
import ru.telberix.core.command.annotations.CommandPermission;
import ru.telberix.core.command.annotations.Default;
import ru.telberix.core.config.impl.Translations;
import ru.telberix.core.utils.CommandUtil;

@CommandName("tpall")
@CommandPermission("core.tpall")
public class TpAllCommand extends Command {

    @Default
    public void tpAll(CommandSender sender, List<Argument> args) {

        CommandUtil.executeWithContextPlayer(sender, args, player -> {
            // The location is read once, so every teleported player lands on the same spot even if
            // the target moves during the loop.
            Location tpLocation = player.getLocation();
            for (Player playerToTp : Bukkit.getOnlinePlayers()) {
                if (player == playerToTp) continue;
                playerToTp.teleport(tpLocation);
            }
            Translations.TPALL_SUCCESS.send(sender, ImmutableMap.<String, Object>builder()
                    .put("player", player.getName())
                    .build());
        });
    }
}
