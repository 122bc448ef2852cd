/*
 * Shared helper for subclasses that reads a tick count from the first argument. With no argument
 * it falls back to 24000 ticks.
 */
package ru.telberix.core.command.impl;

import java.util.List;

import org.bukkit.command.CommandSender;

import ru.telberix.core.command.Argument;
import ru.telberix.core.command.Command;
import ru.telberix.core.config.impl.Translations;

public class AbstractWeatherCommand extends Command
{

    protected final int extractWeatherTicks(CommandSender sender, List<Argument> args)
    {

        // With no argument the full default of 24000 ticks is used.
        if (args.size() == 0) {
            return 24000;
        }

        try {
            return Integer.parseInt(args.get(0).getData());

        } catch (NumberFormatException e) {
            // A non-integer argument sends WEATHER_NUMBER and returns -1, so callers must test for
            // -1 before using the result.
            Translations.WEATHER_NUMBER.send(sender);
            return -1;
        }
    }
}
