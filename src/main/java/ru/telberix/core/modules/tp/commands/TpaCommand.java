/*
 * Sends a teleport request from the caller to a named player. Cheap checks run first, and then
 * TpUtil asks UserRepository whether the target accepts teleports. If it does, a timeout timer is
 * started, stored with the request through tpModule.addTpaRequest, and both players are told. When
 * the timer fires, the timeout path takes TpModule's processing lock before it checks and removes
 * the request.
 */
package ru.telberix.core.modules.tp.commands;

import com.google.common.collect.ImmutableMap;

import java.time.Duration;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import reactor.core.Disposable;
import reactor.core.publisher.Mono;
import reactor.core.scheduler.Scheduler;
import reactor.core.scheduler.Schedulers;

import ru.telberix.core.TelberixCore;
import ru.telberix.core.command.Argument;
import ru.telberix.core.command.Command;
import ru.telberix.core.command.annotations.CommandAlias;
import ru.telberix.core.command.annotations.CommandName;
import ru.telberix.core.command.annotations.CommandPermission;
import ru.telberix.core.command.annotations.Default;
import ru.telberix.core.config.impl.Settings;
import ru.telberix.core.config.impl.Translations;
import ru.telberix.core.global.Message;
import ru.telberix.core.global.user.UserRepository;
import ru.telberix.core.modules.tp.TpModule;
import ru.telberix.core.modules.tp.TpUtil;
import ru.telberix.core.utils.BukkitSyncConsumer;
import ru.telberix.core.utils.injects.annotations.Inject;

@CommandName("tpa")
@CommandAlias("call")
@CommandPermission("core.tpa")
public class TpaCommand extends Command {

    /**
     * Each command instance owns one single-thread scheduler, created with the object. Every
     * timeout is published onto it before the lock is taken, so the lock is taken and released on
     * that one thread.
     */
    private final Scheduler synchronizingScheduler = Schedulers.newSingle("synchronizing");

    @Inject
    private TpModule tpModule;

    @Inject
    private UserRepository users;

    @Default
    public void tpa(Player player, List<Argument> args) {
        if (args.size() == 0) {
            Translations.TPA_HELP.send(player);
            return;
        }

        // A player may have only one outgoing request at a time, and a new one is refused rather
        // than replacing the old one.
        if (tpModule.isPlayerRequester(player)) {
            Translations.TPA_REQUEST_ALREADY_SENT.send(player);
            return;
        }

        // getPlayer also accepts a unique name prefix.
        Player target = Bukkit.getPlayer(args.get(0).getData());
        if (target == null) {
            Translations.GLOBAL_UNDEFINED.send(player);
            return;
        }

        if (target == player) {
            Translations.TPA_SELF.send(player);
            return;
        }

        TpUtil
                .getCanTeleportSelfMono(this.users, player, target)
                .subscribe(new BukkitSyncConsumer<>(canTeleport -> {
                    if (canTeleport) {
                        // Checked again, since two requests may both have passed the check above
                        // before either was stored.
                        if (tpModule.isPlayerRequester(player)) {
                            Translations.TPA_REQUEST_ALREADY_SENT.send(player);
                            return;
                        }

                        // With TPA_TIMEOUT = 60, this fires after 60 s. The removal runs later on
                        // the main thread, as answers do, and is skipped when the request was
                        // answered in between.
                        Disposable timeoutSubscription = Mono
                                .delay(Duration.ofSeconds(Settings.TPA_TIMEOUT), TelberixCore.getReactorScheduler())
                                .publishOn(this.synchronizingScheduler)
                                .doOnNext(o -> tpModule.getTpProcessingLock().lock())
                                .doAfterTerminate(() -> tpModule.getTpProcessingLock().unlock())
                                .subscribe(new BukkitSyncConsumer<>(o -> {
                                    // doOnNext takes the lock before the delay tick is handed to
                                    // this consumer, and doAfterTerminate releases it after the
                                    // Mono completes.
                                    if (!tpModule.isPlayerRequester(player))
                                        return;

                                    tpModule.removeTpaRequestByRequester(player);

                                    // Both players receive the same TPA_TIMEOUT message, which has
                                    // no placeholders.
                                    Message msg = Translations.TPA_TIMEOUT;

                                    msg.send(player);
                                    msg.send(target);
                                }));

                        // The timer's Disposable is stored with the request, so the entry in
                        // TpModule carries a handle that can cancel the pending timeout.
                        tpModule.addTpaRequest(player, target, timeoutSubscription);

                        Translations.TPA_REQUEST_SENT.send(player, ImmutableMap.<String, Object>builder()
                                .put("player", target.getName())
                                .build());
                        Translations.TPA_REQUEST_RECEIVED.send(target, ImmutableMap.<String, Object>builder()
                                .put("player", player.getName())
                                .build());
                    } else {
                        // A false answer from the check is reported as TPTOGGLE_DISABLED, the same
                        // message /tp uses.
                        Translations.TPTOGGLE_DISABLED.send(player);
                    }
                }));
    }
}
