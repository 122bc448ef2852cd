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
        World world = Bukkit.getWorld("world");

        // -1 means the input was not usable; the weather is then left unchanged.
        int ticks = extractWeatherTicks(sender, args);
        if (ticks == -1) return;

        world.setWeatherDuration(ticks);
        // Storm and thunder are both cleared; ticks sets how long this clear spell lasts.
        world.setStorm(false);
        world.setThundering(false);

        Translations.WEATHER_SUN.send(sender);
    }
}
