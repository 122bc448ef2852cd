/*
 * Handles /tp in two forms: with one name the caller moves to that player, and with two names the
 * first player is moved to the second, which also needs core.commands.tp.others. Names are
 * resolved with Bukkit.getPlayer, and then TpUtil asks UserRepository whether the teleport is
 * allowed. The last-position update, the teleport and the messages all happen in the
 * BukkitSyncConsumer once that answer arrives, and a false answer is reported as
 * TPTOGGLE_DISABLED.
 */
package ru.telberix.core.modules.tp.commands;

import com.google.common.collect.ImmutableMap;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

import ru.telberix.core.command.Argument;
import ru.telberix.core.command.Command;
import ru.telberix.core.command.annotations.CommandName;
import ru.telberix.core.command.annotations.CommandPermission;
import ru.telberix.core.command.annotations.Default;
import ru.telberix.core.config.impl.Translations;
import ru.telberix.core.global.user.UserRepository;
import ru.telberix.core.modules.tp.TpModule;
import ru.telberix.core.modules.tp.TpUtil;
import ru.telberix.core.utils.BukkitSyncConsumer;
import ru.telberix.core.utils.injects.annotations.Inject;

@CommandName("tp")
@CommandPermission("core.tp")
public class TpCommand extends Command {

    @Inject
    private UserRepository users;

    @Inject
    private TpModule tpModule;

    @Default
    public void tp(Player player, List<Argument> args) {
        if (args.size() == 0) {
            Translations.TP_HELP.send(player);
        } else if (args.size() == 1) {
            String targetName = args.get(0).getData();
            // Bukkit.getPlayer also matches a unique prefix of an online player's name, so a
            // partial name can resolve; null means no online player matched.
            Player target = Bukkit.getPlayer(targetName);

            if (target == null) {
                Translations.GLOBAL_UNDEFINED.send(player);
                return;
            }

            tryTpToPlayer(player, target);
        } else {
            // Any count of two or more lands here, and arguments after the second are ignored.
            if (!player.hasPermission("core.commands.tp.others")) {
                Translations.GLOBAL_FORBIDDEN.send(player);
                return;
            }

            String whoName = args.get(0).getData();
            String targetName = args.get(1).getData();

            Player who = Bukkit.getPlayer(whoName);
            Player target = Bukkit.getPlayer(targetName);

            if (who == null || target == null) {
                Translations.GLOBAL_UNDEFINED.send(player);
                return;
            }

            tryTpPlayerToPlayer(player, who, target);
        }
    }

    private void tryTpToPlayer(Player self, Player target) {
        TpUtil
                .getCanTeleportSelfMono(users, self, target)
                .subscribe(new BukkitSyncConsumer<>(canTeleport -> {
                    if (canTeleport) {
                        // The target's location is read inside the callback, after the check has
                        // answered, so the caller lands where the target stands at that moment
                        // rather than where they stood when the command was typed.
                        Location targetLocation = target.getLocation();

                        tpModule.scheduleUpdateLastPosition(self, self.getLocation());
                        self.teleport(targetLocation);

                        // In this form both placeholders are filled with the caller as player and
                        // the destination as target.
                        Translations.TP_SUCCESS.send(self, ImmutableMap.<String, Object>builder()
                                .put("player", self.getName())
                                .put("target", target.getName())
                                .build());
                    } else {
                        Translations.TPTOGGLE_DISABLED.send(self);
                    }
                }));
    }

    private void tryTpPlayerToPlayer(Player executor, Player who, Player target) {
        TpUtil
                .getCanTeleportMono(users, executor, who, target)
                .subscribe(new BukkitSyncConsumer<>(canTeleport -> {
                    if (canTeleport) {
                        Location targetLocation = target.getLocation();

                        // The moved player's location before the teleport is recorded for /back.
                        tpModule.scheduleUpdateLastPosition(who, who.getLocation());
                        who.teleport(targetLocation);

                        // The success message goes only to the executor; the moved player gets no
                        // message from this command.
                        Translations.TP_SUCCESS.send(executor, ImmutableMap.<String, Object>builder()
                                .put("player", who.getName())
                                .put("target", target.getName())
                                .build());
                    } else {
                        Translations.TPTOGGLE_DISABLED.send(executor);
                    }
                }));
    }
}
