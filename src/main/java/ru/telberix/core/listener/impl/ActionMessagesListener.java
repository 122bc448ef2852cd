/*
 * Reacts to each player join by sending that player the WELCOME translation; it handles no other
 * event.
 */
package ru.telberix.core.listener.impl;

import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerJoinEvent;

import ru.telberix.core.config.impl.Translations;
import ru.telberix.core.listener.Listener;

/**
 * Greets every joining player with WELCOME.
 */
public class ActionMessagesListener extends Listener {

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        Translations.WELCOME.send(event.getPlayer());
    }
}
