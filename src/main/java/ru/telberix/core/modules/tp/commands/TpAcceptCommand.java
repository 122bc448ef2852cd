/*
 * Accepts a pending teleport request by moving the requester to where the accepting player stands.
 * TpUtil.removeTpaRequest resolves the request from the player and arguments and hands it to the
 * callback. Inside the callback, the requester's current position is scheduled as their last
 * position, the teleport follows, and then each side gets a message naming the other.
 */
package ru.telberix.core.modules.tp.commands;

import com.google.common.collect.ImmutableMap;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Player;

import ru.telberix.core.command.Argument;
import ru.telberix.core.command.Command;
import ru.telberix.core.command.annotations.CommandAlias;
import ru.telberix.core.command.annotations.CommandName;
import ru.telberix.core.command.annotations.CommandPermission;
import ru.telberix.core.command.annotations.Default;
import ru.telberix.core.config.impl.Translations;
import ru.telberix.core.modules.tp.TpModule;
import ru.telberix.core.modules.tp.TpUtil;
import ru.telberix.core.utils.injects.annotations.Inject;

@CommandName("tpaccept")
@CommandAlias("tpyes")
@CommandPermission("core.tpaccept")
public class TpAcceptCommand extends Command {

    @Inject
    private TpModule tpModule;

    @Default
    public void accept(Player player, List<Argument> args) {
        TpUtil.removeTpaRequest(tpModule, player, args, request -> {
            Location targetLocation = player.getLocation();
            Player requester = request.getRequester();

            // This runs before the teleport because afterwards requester.getLocation would already
            // give the accepting player's position rather than the spot the requester left.
            tpModule.scheduleUpdateLastPosition(requester, requester.getLocation());
            requester.teleport(targetLocation);

            Translations.TP_PLAYER_TELEPORTED_TO_YOU.send(player, ImmutableMap.<String, Object>builder()
                    .put("player", requester.getName())
                    .build());
            Translations.TP_YOU_TELEPORTED_TO_PLAYER.send(requester, ImmutableMap.<String, Object>builder()
                    .put("player", player.getName())
                    .build());
        });
    }
}
