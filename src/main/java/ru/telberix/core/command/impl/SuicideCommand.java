/*
 * Kills the calling player by setting their health to zero; no argument, confirmation or message
 * is involved, so death follows the server's usual handling.
 */
package ru.telberix.core.command.impl;

import org.bukkit.entity.Player;

import ru.telberix.core.command.Command;
import ru.telberix.core.command.annotations.CommandAlias;
import ru.telberix.core.command.annotations.CommandName;
import ru.telberix.core.command.annotations.CommandPermission;
import ru.telberix.core.command.annotations.Default;

@CommandName("suicide")
@CommandAlias("si")
@CommandPermission("core.suicide")
public class SuicideCommand extends Command {

    @Default
    public void suicide(Player player) {
        player.setHealth(0d);
    }
}
