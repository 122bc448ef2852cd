/*
 * Groups Bukkit event classes by the event supertype they extend, and classify picks the group for
 * a given event class.
 */
package ru.telberix.core.listener.bukkit;

import lombok.Getter;

import org.bukkit.event.Event;
import org.bukkit.event.block.BlockEvent;
import org.bukkit.event.block.BlockPistonEvent;
import org.bukkit.event.entity.EntityEvent;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.player.PlayerBucketEvent;
import org.bukkit.event.player.PlayerChannelEvent;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.event.server.PluginEvent;
import org.bukkit.event.server.ServerEvent;
import org.bukkit.event.server.ServiceEvent;
import org.bukkit.event.vehicle.VehicleCollisionEvent;
import org.bukkit.event.vehicle.VehicleEvent;

public enum EventType {

    DEFAULT(Event.class),

    SERVER(ServerEvent.class),
    PLUGIN(PluginEvent.class),
    SERVICE(ServiceEvent.class),

    BLOCK(BlockEvent.class),
    BLOCK_PISTON(BlockPistonEvent.class),

    ENTITY(EntityEvent.class),
    ENTITY_TARGET(EntityTargetEvent.class),

    VEHICLE(VehicleEvent.class),
    VEHICLE_COLLISION(VehicleCollisionEvent.class),

    PLAYER(PlayerEvent.class),
    PLAYER_BUCKET(PlayerBucketEvent.class),
    PLAYER_CHANNEL(PlayerChannelEvent.class);

    /**
     * The event base class that defines membership in this group. A class belongs to the group
     * when this type is assignable from it.
     */
    @Getter
    private final Class<? extends Event> superEvent;

    EventType(Class<? extends Event> superEvent) {
        this.superEvent = superEvent;
    }

    /**
     * Walks every constant in declaration order and keeps the last one that matches. Because
     * DEFAULT matches any event and subtypes are declared after their supertypes, the most
     * specific group wins. Example: PlayerBucketEvent matches DEFAULT, PLAYER and PLAYER_BUCKET,
     * and PLAYER_BUCKET is returned as the last match. A class outside every listed group yields
     * DEFAULT.
     */
    public static EventType classify(Class<? extends Event> event) {
        EventType eventType = DEFAULT;

        for (EventType type : values())
            if (type.getSuperEvent().isAssignableFrom(event))
                eventType = type;

        return eventType;
    }

}
