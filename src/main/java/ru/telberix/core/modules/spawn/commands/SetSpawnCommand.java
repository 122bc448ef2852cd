/*
 * Handles /setspawn: it saves the player's current location as the spawn and sends the SETSPAWN
 * confirmation through BukkitSyncConsumer once the database write emits its result.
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
import ru.telberix.core.utils.BukkitSyncConsumer;
import ru.telberix.core.utils.injects.annotations.Inject;

@CommandName("setspawn")
@CommandPermission("core.setspawn")
public class SetSpawnCommand extends Command {

    @Inject
    private SpawnModule spawnModule;

    @Default
    public void setSpawn(Player player) {
        Location spawnLocation = player.getLocation();

        // Subscribing starts the write. getSpawnLocation returns the new spot at once, before the
        // confirmation arrives.
        spawnModule.setSpawnLocation(spawnLocation)
                .subscribe(new BukkitSyncConsumer<>(result ->
                        Translations.SETSPAWN.send(player)
                ));
    }

}
