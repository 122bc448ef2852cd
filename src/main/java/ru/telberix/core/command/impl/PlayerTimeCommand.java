package ru.telberix.core.command.impl;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Player;

import ru.telberix.core.command.Argument;
import ru.telberix.core.command.Command;
import ru.telberix.core.command.annotations.CommandName;
import ru.telberix.core.command.annotations.CommandPermission;
import ru.telberix.core.command.annotations.Default;
import ru.telberix.core.config.impl.Translations;

@CommandName("ptime")
@CommandPermission("core.ptime")
public class PlayerTimeCommand extends Command {

    @Default
    public void setPlayerTime(Player player, List<Argument> args) {
        if (args.size() == 0) {
            Translations.PTIME_HELP.send(player);
            return;
        }
        // A non-numeric first argument shows the help instead of changing time.
        int time;
        try {
            time = Integer.parseInt(args.get(0).getData());
        } catch (NumberFormatException e) {
            Translations.PTIME_HELP.send(player);
            return;
        }
        // The main world is the first one the server loaded, whatever its name. Example: asking for
        // 6000 while that world is at 1000 stores an offset of 5000.
        World mainWorld = Bukkit.getWorlds().get(0);
        // relative time: offset from the main world's current time
        player.setPlayerTime(time - mainWorld.getTime(), true);
    }
}
