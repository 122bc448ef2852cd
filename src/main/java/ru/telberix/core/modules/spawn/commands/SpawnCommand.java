/*
 * Handles /spawn: it teleports the player to the spawn kept by SpawnModule, or sends SPAWN_EMPTY
 * when none is set.
 */
package ru.telberix.core.modules.spawn.commands;

import org.bukkit.Location;
import org.bukkit.entity.Player;

import ru.telberix.core.command.Command;
import ru.telberix.core.command.annotations.CommandName;
import ru.telberix.core.command.annotations.CommandPermission;
import ru.telberix.core.command.annotations.Default;
import ru.telberix.core.config.impl.Translations;
import ru.telberix.core.modules.spawn.SpawnModule;
import ru.telberix.core.modules.tp.TpModule;
import ru.telberix.core.utils.injects.annotations.Inject;

@CommandName("spawn")
@CommandPermission("core.spawn")
public class SpawnCommand extends Command {

    @Inject
    private SpawnModule spawnModule;
    @Inject
    private TpModule tpModule;

    @Default
    public void spawn(Player player) {
        Location spawnLocation = spawnModule.getSpawnLocation();

        if (spawnLocation == null) {
            Translations.SPAWN_EMPTY.send(player);
            return;
        }

        // The current location is read before the teleport, because afterwards it would be the
        // spawn itself. The last-position write runs in the background and is not awaited.
        tpModule.scheduleUpdateLastPosition(player, player.getLocation());
        player.teleport(spawnLocation);
    }

}
