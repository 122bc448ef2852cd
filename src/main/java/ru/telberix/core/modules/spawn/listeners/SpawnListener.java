/*
 * Sends players to the stored spawn when they first spawn on joining and again when they respawn,
 * by overwriting the location each event carries.
 */
package ru.telberix.core.modules.spawn.listeners;

import org.bukkit.Location;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.spigotmc.event.player.PlayerSpawnLocationEvent;

import ru.telberix.core.listener.Listener;
import ru.telberix.core.modules.spawn.SpawnModule;
import ru.telberix.core.utils.injects.annotations.Inject;

public class SpawnListener extends Listener {

    @Inject
    private SpawnModule spawnModule;

    @EventHandler(ignoreCancelled = true)
    public void onPlayerSpawn(PlayerSpawnLocationEvent event) {
        Location spawnLocation = spawnModule.getSpawnLocation();

        // With no spawn set, the event keeps the location the server already chose.
        if (spawnLocation == null) return;

        event.setSpawnLocation(spawnLocation);
    }

    /**
     * Through ignoreCancelled, both handlers skip events that are already cancelled.
     */
    @EventHandler(ignoreCancelled = true)
    public void onPlayerRespawn(PlayerRespawnEvent event) {
        Location spawnLocation = spawnModule.getSpawnLocation();

        if (spawnLocation == null) return;

        event.setRespawnLocation(spawnLocation);
    }

}
