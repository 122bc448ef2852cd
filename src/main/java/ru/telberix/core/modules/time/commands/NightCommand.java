/*
 * Handles /night: it ignores any arguments, sets the player's current world to time 13000 through
 * setNight and reports it with TIME_SET.
 */
package ru.telberix.core.modules.time.commands;

import java.util.List;

import org.bukkit.entity.Player;

import ru.telberix.core.command.Argument;
import ru.telberix.core.command.annotations.CommandName;
import ru.telberix.core.command.annotations.CommandPermission;
import ru.telberix.core.command.annotations.Default;

@CommandName("night")
@CommandPermission("core.time")
public class NightCommand extends AbstractTimeCommand {

    @Override
    @Default
    public void time(Player sender, List<Argument> args) {
        setNight(sender);
    }
}
