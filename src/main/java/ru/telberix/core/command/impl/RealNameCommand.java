/*
 * Finds the account name behind a display name. With no arguments it reports the caller's own
 * name; otherwise it compares the rebuilt display name against each online player's and reports
 * the first match.
 */
package ru.telberix.core.command.impl;

import com.google.common.collect.ImmutableMap;

import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import ru.telberix.core.command.Argument;
import ru.telberix.core.command.Command;
import ru.telberix.core.command.annotations.CommandName;
import ru.telberix.core.command.annotations.CommandPermission;
import ru.telberix.core.command.annotations.Default;
import ru.telberix.core.config.impl.Translations;
import ru.telberix.core.utils.BukkitUtil;

@CommandName("realname")
@CommandPermission("core.realname")
public class RealNameCommand extends Command {

    @Default
    public void getRealName(Player player, List<Argument> args) {

        if (args.isEmpty()) {
            Translations.REALNAME_SELF.send(player, ImmutableMap.of("name", player.getName()));
            return;
        }
        // The nick is read as /nick stores it: all arguments joined with single spaces and colour
        // codes translated.
        String displayName = BukkitUtil.translateColorCodes(args.stream().map(Argument::getData).collect(Collectors.joining(" ")));
        for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
            // The comparison is exact and case-sensitive, colours included, so a nick typed with
            // different case or colours does not match.
            if (onlinePlayer.getDisplayName().equals(displayName)) {
                Translations.REALNAME_OTHER.send(player, ImmutableMap.of("name", onlinePlayer.getName()));
                return;
            }
        }
        // Reached only when no online player's display name matched.
        Translations.GLOBAL_UNDEFINED.send(player);
    }
}
