/*
 * Holds the state shared by the teleport commands it registers. Pending teleport requests are
 * indexed both by the player who sent them and by the player they target, and one lock is provided
 * for callers to take around request lookups. The module also writes a player's previous position
 * into their user document.
 */
package ru.telberix.core.modules.tp;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.mongodb.client.model.Filters;
import com.mongodb.client.model.Updates;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.bukkit.Location;
import org.bukkit.entity.Player;

import reactor.core.Disposable;
import reactor.core.publisher.Mono;

import ru.telberix.core.global.user.LocationPOJO;
import ru.telberix.core.global.user.UserRepository;
import ru.telberix.core.modules.Module;
import ru.telberix.core.modules.tp.commands.BackCommand;
import ru.telberix.core.modules.tp.commands.TpAcceptCommand;
import ru.telberix.core.modules.tp.commands.TpCommand;
import ru.telberix.core.modules.tp.commands.TpDenyCommand;
import ru.telberix.core.modules.tp.commands.TpHereCommand;
import ru.telberix.core.modules.tp.commands.TpPosCommand;
import ru.telberix.core.modules.tp.commands.TpToggleCommand;
import ru.telberix.core.modules.tp.commands.TpaCommand;
import ru.telberix.core.utils.injects.annotations.Inject;

public class TpModule extends Module {

    /**
     * Handed out through getTpProcessingLock. The maps below are a plain HashMap and an
     * ArrayListMultimap, which do no locking of their own.
     */
    private final ReentrantLock tpProcessingLock;
    /**
     * Holds one entry per requester, so a second put for the same requester replaces the first.
     */
    private final HashMap<Player, TpaRequest> requesterRequestMap;
    /**
     * A target may hold several requests from different requesters. The values 20 and 20 are
     * capacity hints for the number of keys and for values per key.
     */
    private final Multimap<Player, TpaRequest> targetRequestMultimap;

    @Inject
    private UserRepository users;

    public TpModule() {
        this.tpProcessingLock = new ReentrantLock();
        this.requesterRequestMap = new HashMap<>();
        this.targetRequestMultimap = ArrayListMultimap.create(20, 20);

        addCommand(new TpCommand());
        addCommand(new TpPosCommand());
        addCommand(new TpToggleCommand());
        addCommand(new TpaCommand());
        addCommand(new TpAcceptCommand());
        addCommand(new TpDenyCommand());
        addCommand(new BackCommand());
        addCommand(new TpHereCommand());
    }

    public void addTpaRequest(Player requester, Player target, Disposable subscription) {
        TpaRequest request = new TpaRequest(requester, target, subscription);
        // The same TpaRequest object goes into both indexes, so removal by requester can find and
        // drop the matching entry under its target.
        requesterRequestMap.put(requester, request);
        targetRequestMultimap.put(target, request);
    }

    public void removeTpaRequestByRequester(Player requester) {
        TpaRequest request = requesterRequestMap.remove(requester);
        targetRequestMultimap.remove(request.getTarget(), request);
    }

    public boolean isPlayerRequester(Player requester) {
        return requesterRequestMap.containsKey(requester);
    }

    public TpaRequest getTpaRequestByRequester(Player requester) {
        return requesterRequestMap.get(requester);
    }

    public List<TpaRequest> getPlayerTpaRequests(Player target) {
        // ArrayListMultimap.get returns a List view, which makes the cast hold. The view is empty
        // rather than null when the target has no requests, and it reflects later changes.
        return (List<TpaRequest>) targetRequestMultimap.get(target);
    }

    public void scheduleUpdateLastPosition(Player player, Location newLocation) {
        LocationPOJO locationPojo = new LocationPOJO(
                newLocation.getWorld().getName(),
                newLocation.getX(),
                newLocation.getY(),
                newLocation.getZ(),
                newLocation.getYaw(),
                newLocation.getPitch()
        );

        // Matches the user by name and overwrites last_position. subscribe starts the update
        // without waiting, so the caller carries on before it finishes.
        Mono.from(users.getUserCollection().updateOne(
                Filters.eq("username", player.getName()),
                Updates.set("last_position", locationPojo)
        )).subscribe();
    }

    public ReentrantLock getTpProcessingLock() {
        return tpProcessingLock;
    }

}
