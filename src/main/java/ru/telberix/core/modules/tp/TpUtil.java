/*
 * Static helpers for the teleport commands. Two checks resolve, as a Mono, whether a teleport may
 * go ahead, based on the core.tptoggle.bypass permission and the players' stored tp-toggle flags.
 * A third routine picks out the pending request addressed to a player, removes it and hands it to
 * a callback.
 */
package ru.telberix.core.modules.tp;

import com.google.common.collect.ImmutableMap;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import reactor.core.publisher.Mono;

import ru.telberix.core.command.Argument;
import ru.telberix.core.config.impl.Translations;
import ru.telberix.core.global.user.User;
import ru.telberix.core.global.user.UserRepository;
import ru.telberix.core.utils.ReactorUtil;

public class TpUtil {

    public static Mono<Boolean> getCanTeleportSelfMono(UserRepository users, Player self, Player target) {
        // Having the bypass permission short-circuits to true with no database read. Otherwise the
        // answer is the target's isTpToggled value, and it is empty if findUser emits nothing.
        return Mono.just(self.hasPermission("core.tptoggle.bypass"))
                .flatMap(hasPermission -> {
                    if (hasPermission) {
                        return Mono.just(true);
                    }

                    return users.findUser(target)
                            .map(User::isTpToggled);
                });
    }

    @SuppressWarnings("DuplicatedCode")
    public static Mono<Boolean> getCanTeleportMono(UserRepository users, Player executor, Player who, Player target) {
        return Mono.just(executor.hasPermission("core.tptoggle.bypass"))
                .flatMap(hasPermission -> {
                    if (hasPermission) {
                        return Mono.just(true);
                    }

                    // Both the player being moved and the destination player must have
                    // isTpToggled, combined with ReactorUtil.lazyAnd. The bypass permission is
                    // checked on the executor, not on either of them.
                    return ReactorUtil.lazyAnd(
                            users.findUser(who).map(User::isTpToggled),
                            users.findUser(target).map(User::isTpToggled)
                    );
                });
    }

    @SuppressWarnings("DuplicatedCode")
    public static void removeTpaRequest(TpModule tpModule, Player player, List<Argument> args, Consumer<TpaRequest> onSuccess) {
        ReentrantLock lock = tpModule.getTpProcessingLock();

        TpaRequest request = null;
        Player requester = null;

        // With no argument, the player must have exactly one incoming request. None sends
        // TPA_NO_REQUESTS_COMMON, and two or more send TPA_MANY_REQUESTS, which asks for a name.
        if (args.size() == 0) { // no requester given
            lock.lock();

            try {
                List<TpaRequest> requests = tpModule.getPlayerTpaRequests(player);

                if (requests.size() == 0) {
                    Translations.TPA_NO_REQUESTS_COMMON.send(player);
                    // Returning inside the try block still runs finally, so the lock is always
                    // released.
                    return;
                }

                if (requests.size() == 1) {
                    request = requests.get(0);
                    request.cancelTimeout();
                    requester = request.getRequester();
                } else {
                    Translations.TPA_MANY_REQUESTS.send(player);
                    return;
                }

            } finally {
                lock.unlock();
            }

        } else { // requester given by name
            // The name lookup happens before the lock is taken, so the lock is held only while the
            // request is checked.
            requester = Bukkit.getPlayer(args.get(0).getData());

            if (requester == null) {
                Translations.GLOBAL_UNDEFINED.send(player);
                return;
            }

            lock.lock();

            try {
                request = tpModule.getTpaRequestByRequester(requester);

                // The request must exist and point at this player, compared by reference.
                // Otherwise the player is told that no request came from that requester.
                if (request == null || player != request.getTarget()) {
                    Translations.TPA_NO_REQUESTS_FROM_PLAYER.send(player, ImmutableMap.<String, Object>builder()
                            .put("player", requester.getName())
                            .build());
                    return;
                }

                request.cancelTimeout();
            } finally {
                lock.unlock();
            }
        }

        // Removal and the callback run after the lock is released, once the request has been found
        // and its timeout cancelled.
        tpModule.removeTpaRequestByRequester(requester);
        onSuccess.accept(request);
    }

}
