/*
 * Sets the caller's display name from the arguments, or with none clears it and reports whatever
 * display name the player has afterwards.
 */
package ru.telberix.core.command.impl;

import com.google.common.collect.ImmutableMap;

import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.entity.Player;

import ru.telberix.core.command.Argument;
import ru.telberix.core.command.Command;
import ru.telberix.core.command.annotations.CommandName;
import ru.telberix.core.command.annotations.CommandPermission;
import ru.telberix.core.command.annotations.Default;
import ru.telberix.core.config.impl.Translations;
import ru.telberix.core.utils.BukkitUtil;

@CommandName("nick")
@CommandPermission("core.nick")
public class NickCommand extends Command {

    @Default
    public void setNick(Player player, List<Argument> args) {
        if (args.size() == 0) {
            player.setDisplayName(null);
            Translations.NICK_RESET.send(player, ImmutableMap.of("nick", player.getDisplayName()));
            return;
        }
        // Every argument is joined with single spaces, so a nick typed as Big Bob arrives as two
        // arguments and is rebuilt as one name before colour codes are translated.
        String joined = args.stream().map(Argument::getData).collect(Collectors.joining(" "));
        String translated = BukkitUtil.translateColorCodes(joined);
        player.setDisplayName(translated);
        Translations.NICK_SET.send(player, ImmutableMap.of("nick", translated));
    }
}
