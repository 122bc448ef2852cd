/*
 * Starts rain without thunder in the first loaded world, for a tick count that
 * AbstractWeatherCommand.extractWeatherTicks reads from the arguments, then confirms to the
 * sender.
 */
package ru.telberix.core.command.impl;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

import ru.telberix.core.command.Argument;
import ru.telberix.core.command.annotations.CommandName;
import ru.telberix.core.command.annotations.CommandPermission;
import ru.telberix.core.command.annotations.Default;
import ru.telberix.core.config.impl.Translations;

@CommandName("rain")
@CommandPermission("core.rain")
public class RainCommand extends AbstractWeatherCommand {

    @Default
    public void rain(CommandSender sender, List<Argument> args) {
        World world = Bukkit.getWorlds().get(0);

        int ticks = extractWeatherTicks(sender, args);
        // A result of -1 ends the command here, and nothing is sent from this method.
        if (ticks == -1) return;


        world.setStorm(true);
        // Thunder is switched off so the storm is plain rain.
        world.setThundering(false);
        // Set last, since setting the storm also sets a duration.
        world.setWeatherDuration(ticks);

        Translations.WEATHER_RAIN.send(sender);
    }
}
