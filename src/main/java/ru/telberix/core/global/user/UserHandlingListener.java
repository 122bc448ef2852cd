/*
 * Ensures each logging-in player has a user record by passing the player to the injected
 * repository. The repository's check runs asynchronously, so the login event returns at once.
 */
package ru.telberix.core.global.user;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerLoginEvent;

import ru.telberix.core.listener.Listener;
import ru.telberix.core.utils.injects.annotations.Inject;

public class UserHandlingListener extends Listener {
    @Inject
    private UserRepository repository;

    @EventHandler
    public void onLogin(PlayerLoginEvent event) {
        Player player = event.getPlayer();
        repository.checkPlayer(player);
    }
}
