/*
 * Refuses a pending teleport request without moving anyone. TpUtil.removeTpaRequest resolves the
 * request from the player and arguments and passes it to the callback, which only sends two
 * messages.
 */
package ru.telberix.core.modules.tp.commands;

import com.google.common.collect.ImmutableMap;

import java.util.List;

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

@CommandName("tpdeny")
@CommandAlias("tpno")
@CommandPermission("core.tpdeny")
public class TpDenyCommand extends Command {

    @Inject
    private TpModule tpModule;

    @Default
    public void deny(Player player, List<Argument> args) {
        TpUtil.removeTpaRequest(tpModule, player, args, request -> {
            Player requester = request.getRequester();

            // The refusing player's message names the requester, but the requester's message below
            // has no placeholders, so it does not say who refused.
            Translations.TPDENY_YOU_CANCELED_REQUEST.send(player, ImmutableMap.<String, Object>builder()
                    .put("player", requester.getName())
                    .build());
            Translations.TPDENY_PLAYER_CANCELED_REQUEST.send(requester);
        });
    }
}
