/*
 * Changes a game mode, for the sender or, with a second argument, for a named player. gameMode
 * calls parseGameMode, then checkPermission for the chosen mode, then requires
 * core.commands.gamemode.others only when a target is named. setGameMode applies the mode and
 * reports it to the sender. parseGameMode turns every kind of parse failure into a ParseException,
 * so gameMode handles all bad input with one GAMEMODE_WRONG_GAME_MODE message.
 */
package ru.telberix.core.command.impl;

import com.google.common.collect.ImmutableMap;

import java.text.ParseException;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ru.telberix.core.command.Argument;
import ru.telberix.core.command.Command;
import ru.telberix.core.command.annotations.CommandAlias;
import ru.telberix.core.command.annotations.CommandName;
import ru.telberix.core.command.annotations.CommandPermission;
import ru.telberix.core.command.annotations.Default;
import ru.telberix.core.config.impl.Translations;

@CommandName("gamemode")
@CommandAlias("gm")
@CommandPermission("core.gamemode")
public class GameModeCommand extends Command
{

    @Default
    public void gameMode(Player player, List<Argument> args) {

        if (args.size() == 0) {
            Translations.GAMEMODE_HELP.send(player);
            return;
        }

        final GameMode gameMode;

        try {
            // Parsing happens before any permission test, so an unknown mode always reports
            // GAMEMODE_WRONG_GAME_MODE first.
            gameMode = parseGameMode(args.get(0).getData());
        } catch (ParseException e) {
            Translations.GAMEMODE_WRONG_GAME_MODE.send(player);
            return;
        }

        // The per-mode permission applies to self and others alike, so changing another player's
        // mode needs both that node and the others node.
        if (!checkPermission(player, gameMode)) {
            Translations.GLOBAL_FORBIDDEN.send(player);
            return;
        }

        if (args.size() >= 2) {

            if (!player.hasPermission("core.commands.gamemode.others")) {
                Translations.GLOBAL_FORBIDDEN.send(player);
                return;
            }

            // Bukkit.getPlayer also accepts a name prefix; arguments after the second are ignored.
            final Player target = Bukkit.getPlayer(args.get(1).getData());
            if (target != null) {
                setGameMode(player, target, gameMode);
            } else {
                Translations.GLOBAL_UNDEFINED.send(player);
            }
        } else {
            setGameMode(player, player, gameMode);
        }
    }

    /**
     * The text is tried as a byte first: 0 to 3 map to SURVIVAL, CREATIVE, ADVENTURE and
     * SPECTATOR, and any other byte throws. Text that is not a byte, including out-of-range
     * numbers such as 300, falls through to GameMode.valueOf. That needs the exact upper-case
     * constant name, so "CREATIVE" works but "creative" fails.
     */
    private GameMode parseGameMode(String str) throws ParseException {

        try {
            byte id = Byte.parseByte(str);
            switch (id) {
                case 0: return GameMode.SURVIVAL;
                case 1: return GameMode.CREATIVE;
                case 2: return GameMode.ADVENTURE;
                case 3: return GameMode.SPECTATOR;
                default: throw new ParseException("Unable to parse GameMode string: wrong number id", 0);
            }
        } catch (NumberFormatException e) {
            try {
                return GameMode.valueOf(str);
            } catch (IllegalArgumentException e1) {
                throw new ParseException("Unable to parse GameMode string: wrong string id", 0);
            }
        }
    }

    /**
     * A holder of core.commands.gamemode.mode.* passes for every mode. Otherwise the node is built
     * from the lower-cased mode name, e.g. CREATIVE needs core.commands.gamemode.mode.creative.
     */
    private boolean checkPermission(Player sender, GameMode gameMode) {
        if (sender.hasPermission("core.commands.gamemode.mode.*")) return true;

        String modePermission = "core.commands.gamemode.mode." + gameMode.toString().toLowerCase();
        return sender.hasPermission(modePermission);
    }

    /**
     * Only the executor is messaged, with the mode in lower case and the target's name as
     * placeholders.
     */
    private void setGameMode(CommandSender executor, Player who, GameMode gameMode) {
        who.setGameMode(gameMode);

        Translations.GAMEMODE_SET.send(executor, ImmutableMap.<String, Object>builder()
            .put("mode", gameMode.toString().toLowerCase())
            .put("player", who.getName())
            .build());
    }
}
