/*
 * Forwards each spawn-location event, which Spigot fires as a player joins, to VanishModule so
 * that a player still listed as hidden is hidden again.
 */
package ru.telberix.core.modules.vanish.listeners;

import org.bukkit.event.EventHandler;
import org.spigotmc.event.player.PlayerSpawnLocationEvent;

import ru.telberix.core.listener.Listener;
import ru.telberix.core.modules.vanish.VanishModule;
import ru.telberix.core.utils.injects.annotations.Inject;

public class VanishListener extends Listener {

    @Inject
    private VanishModule vanishModule;

    @EventHandler
    public void onPlayerSpawn(PlayerSpawnLocationEvent event) {
        vanishModule.onSpawnedHook(event.getPlayer());
    }

}
