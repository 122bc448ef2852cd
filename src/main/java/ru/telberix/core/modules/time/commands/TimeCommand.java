/*
 * Handles /time with a subcommand and a value. "set" takes a tick count or the alias day or night,
 * and "add" takes a tick count to add to the current time. Anything else shows TIME_HELP.
 */
package ru.telberix.core.modules.time.commands;

import java.util.List;

import org.bukkit.entity.Player;

import ru.telberix.core.command.Argument;
import ru.telberix.core.command.annotations.CommandName;
import ru.telberix.core.command.annotations.CommandPermission;
import ru.telberix.core.command.annotations.Default;
import ru.telberix.core.config.impl.Translations;

@CommandName("time")
@CommandPermission("core.time")
public class TimeCommand extends AbstractTimeCommand {

    @Override
    @Default
    public void time(Player sender, List<Argument> args) {
        // Both subcommands need a value, so fewer than two arguments always shows help. Arguments
        // past the second are ignored.
        if (args.size() < 2) {
            Translations.TIME_HELP.send(sender);
            return;
        }

        String subcommand = args.get(0).getData();

        switch (subcommand) {
            case "set":
                Argument timeArg = args.get(1);

                // For example, "set 6000" sets tick 6000 directly, while "set day" is not an
                // integer, falls through to the alias switch and becomes setDay.
                if (timeArg.isInteger()) {
                    long ticks = timeArg.getInteger();
                    setTime(sender, ticks);
                    break;
                }

                String timeAlias = timeArg.getData();

                switch (timeAlias) {
                    case "day":
                        setDay(sender);
                        break;
                    case "night":
                        setNight(sender);
                        break;
                    default:
                        Translations.TIME_HELP.send(sender);
                }

                break;
            case "add":
                Argument ticksArg = args.get(1);

                // Unlike "set", "add" accepts no aliases, so "add day" shows help.
                if (!ticksArg.isInteger()) {
                    Translations.TIME_HELP.send(sender);
                    return;
                }

                int ticksToAdd = ticksArg.getInteger();
                addTime(sender, ticksToAdd);

                break;
            default:
                Translations.TIME_HELP.send(sender);
        }
    }

}
