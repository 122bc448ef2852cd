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

@CommandName("sun")
@CommandPermission("core.sun")
public class SunCommand extends AbstractWeatherCommand {

    @Default
    public void sun(CommandSender sender, List<Argument> args) {
        World world = Bukkit.getWorlds().get(0);

        // -1 means the input was not usable; the weather is then left unchanged.
        int ticks = extractWeatherTicks(sender, args);
        if (ticks == -1) return;

        // Storm and thunder are both cleared; ticks sets how long this clear spell lasts. It is set
        // after them, since setting the storm also sets a duration.
        world.setStorm(false);
        world.setThundering(false);
        world.setWeatherDuration(ticks);

        Translations.WEATHER_SUN.send(sender);
    }
}
