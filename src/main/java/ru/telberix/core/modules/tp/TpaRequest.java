package ru.telberix.core.modules.tp;

import lombok.Value;

import org.bukkit.entity.Player;

import reactor.core.Disposable;

/**
 * A pending /tpa request and the subscription that times it out.
 */
@Value
public class TpaRequest {
    Player requester;
    Player target;
    Disposable timeout;

    public void cancelTimeout() {
        timeout.dispose();
    }
}
