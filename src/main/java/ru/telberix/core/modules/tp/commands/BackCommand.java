/*
 * Sends a player back to the last position stored on their user record. The record comes from
 * UserRepository.findUser, and the teleport happens inside the BukkitSyncConsumer given to that
 * subscription, so it runs only after the lookup emits a user.
 */
package ru.telberix.core.modules.tp.commands;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

import ru.telberix.core.command.Command;
import ru.telberix.core.command.annotations.CommandName;
import ru.telberix.core.command.annotations.CommandPermission;
import ru.telberix.core.command.annotations.Default;
import ru.telberix.core.global.user.LocationPOJO;
import ru.telberix.core.global.user.UserRepository;
import ru.telberix.core.utils.BukkitSyncConsumer;
import ru.telberix.core.utils.injects.annotations.Inject;

@CommandName("back")
@CommandPermission("core.back")
public class BackCommand extends Command {

    @Inject
    private UserRepository users;

    @Default
    public void tpBack(Player player) {
        users
                .findUser(player)
                .subscribe(new BukkitSyncConsumer<>(
                        user -> {
                            LocationPOJO locationPojo = user.getLastPosition();
                            // The stored world is held as a name and is resolved with
                            // Bukkit.getWorld, while yaw and pitch are cast to float for the
                            // Location constructor.
                            Location targetLocation = new Location(
                                    Bukkit.getWorld(locationPojo.getWorld()),
                                    locationPojo.getX(),
                                    locationPojo.getY(),
                                    locationPojo.getZ(),
                                    (float) locationPojo.getYaw(),
                                    (float) locationPojo.getPitch()
                            );
                            player.teleport(targetLocation);
                        }
                ));
    }
}
