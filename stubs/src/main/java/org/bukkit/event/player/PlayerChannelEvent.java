// Stand-in for the Bukkit 1.12.2 API (written for this project; not Bukkit source).
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** Base of plug-in message channel (un)registration events. */
public abstract class PlayerChannelEvent extends PlayerEvent {

    private final String channel;

    public PlayerChannelEvent(Player player, String channel) {
        super(player);
        this.channel = channel;
    }
}
