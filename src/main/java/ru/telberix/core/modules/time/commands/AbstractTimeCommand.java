/*
 * Base for the time commands: subclasses implement time, and the helpers here change the clock of
 * the world the player stands in. Each change is reported with a translated message carrying the
 * tick value and the world name.
 */
package ru.telberix.core.modules.time.commands;

import com.google.common.collect.ImmutableMap;

import java.util.List;

import org.bukkit.World;
import org.bukkit.entity.Player;

import ru.telberix.core.command.Argument;
import ru.telberix.core.command.Command;
import ru.telberix.core.config.impl.Translations;

public abstract class AbstractTimeCommand extends Command {

    public abstract void time(Player sender, List<Argument> args);

    protected void setTime(Player player, long ticks) {
        World world = player.getWorld();
        world.setTime(ticks);

        Translations.TIME_SET.send(player, ImmutableMap.<String, Object>builder()
                .put("ticks", ticks)
                .put("world", world.getName())
                .build());
    }

    protected void addTime(Player player, long ticks) {
        World world = player.getWorld();
        // This is a relative change: with the world at 6000 and ticks at 1000, the new time is
        // 7000. The message reports the 1000 added, not the result.
        world.setTime(world.getTime() + ticks);

        Translations.TIME_ADDED.send(player, ImmutableMap.<String, Object>builder()
                .put("ticks", ticks)
                .put("world", world.getName())
                .build());
    }

    protected void setDay(Player player) {
        setTime(player, 0);
    }

    protected void setNight(Player player) {
        setTime(player, 13_000);
    }

}
