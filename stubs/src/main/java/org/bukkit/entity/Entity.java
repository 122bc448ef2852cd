// Stand-in for the Bukkit 1.12.2 API (written for this project; not Bukkit source).
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.metadata.Metadatable;

/** Anything in a world. */
public interface Entity extends Metadatable, CommandSender {

    Location getLocation();

    World getWorld();

    /** Moves the entity; returns whether it was moved. */
    boolean teleport(Location location);

    UUID getUniqueId();

    int getFireTicks();

    void setFireTicks(int ticks);
}
