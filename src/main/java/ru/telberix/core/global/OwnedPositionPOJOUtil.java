/*
 * Converts between a player's live Bukkit Location and the stored OwnedPositionPOJO. create copies
 * the world name, coordinates and angles; getLocation rebuilds a Location and narrows yaw and
 * pitch back to float.
 */
package ru.telberix.core.global;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

import ru.telberix.core.global.user.LocationPOJO;

public class OwnedPositionPOJOUtil {

    /**
     * The player's current position, owned by the player.
     */
    public static OwnedPositionPOJO create(String name, Player player) {
        Location location = player.getLocation();
        // The owner is the player's current name, and the float yaw and pitch widen to double
        // here.
        return new OwnedPositionPOJO(name, player.getName(), new LocationPOJO(
                location.getWorld().getName(),
                location.getX(),
                location.getY(),
                location.getZ(),
                location.getYaw(),
                location.getPitch()
        ));
    }

    /**
     * The world is looked up by name when this is called.
     */
    public static Location getLocation(OwnedPositionPOJO pojo) {
        LocationPOJO position = pojo.getPosition();
        // Bukkit.getWorld returns null for a world that is not loaded, and the Location is then
        // built with a null world.
        return new Location(
                Bukkit.getWorld(position.getWorld()),
                position.getX(),
                position.getY(),
                position.getZ(),
                (float) position.getYaw(),
                (float) position.getPitch()
        );
    }
}
