/*
 * Lists the other online players in the caller's world whose horizontal distance is within
 * Settings.NEAR_RADIUS. Each one is rendered through NEAR_DISTANCE, and the entries are joined
 * with NEAR_DELIMITER inside NEAR_FORMAT. When no one qualifies, NEAR_ALONE is sent instead.
 */
package ru.telberix.core.command.impl;

import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.util.NumberConversions;

import ru.telberix.core.command.Command;
import ru.telberix.core.command.annotations.CommandName;
import ru.telberix.core.command.annotations.CommandPermission;
import ru.telberix.core.command.annotations.Default;
import ru.telberix.core.config.impl.Settings;
import ru.telberix.core.config.impl.Translations;

@CommandName("near")
@CommandPermission("core.near")
public class NearCommand extends Command {

    @Default
    public void near(Player player) {
        // The capacity of 4 is only an initial size, and the list grows as needed.
        List<String> nearList = new ArrayList<>(4);

        for (Player playerForCheck : Bukkit.getOnlinePlayers()) {
            // The caller and anyone in another world are skipped before any coordinates are
            // compared, since positions in different worlds cannot be measured against each other.
            if (player == playerForCheck) continue;
            if (player.getWorld() != playerForCheck.getWorld()) continue;

            Location playerLocation = player.getLocation();
            Location playerForCheckLocation = playerForCheck.getLocation();

            // horizontal distance only, height is ignored
            double distanceBetween = Math.sqrt(NumberConversions.square(playerLocation.getX() - playerForCheckLocation.getX()) +
                    NumberConversions.square(playerLocation.getZ() - playerForCheckLocation.getZ()));

            // The bound is inclusive, so a player standing exactly at the radius is listed.
            if (distanceBetween <= Settings.NEAR_RADIUS) {
                // The distance is rounded up to a whole block: offsets of 3 and 4 give 5, and
                // offsets of 1 and 1 give about 1.41, shown as 2.
                String distance = Integer.toString((int) Math.ceil(distanceBetween));
                String playerDistance = Translations.NEAR_DISTANCE.getChat(ImmutableMap.<String, Object>builder()
                        .put("player", playerForCheck.getName())
                        .put("distance", distance)
                        .build());
                nearList.add(playerDistance);
            }
        }
        if (nearList.size() == 0) {
            Translations.NEAR_ALONE.send(player);
            return;
        }
        String message = String.join(Translations.NEAR_DELIMITER.getChat(), nearList);
        Translations.NEAR_FORMAT.send(player, ImmutableMap.<String, Object>builder()
                .put("message", message)
                .build());
    }
}
