/*
 * Cancels damage and food-level changes for players carrying the god metadata. Both handlers share
 * isGod, and ignoreCancelled skips events that another listener has already cancelled.
 */
package ru.telberix.core.modules.god;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;

import ru.telberix.core.listener.Listener;

/**
 * A player holding the "god" metadata that GodCommand sets takes no damage and loses no food.
 */
public class GodListener extends Listener {

    @EventHandler(ignoreCancelled = true)
    public void onDamage(EntityDamageEvent event) {
        if (isGod(event.getEntity())) {
            event.setCancelled(true);
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onFoodLevelChange(FoodLevelChangeEvent event) {
        if (isGod(event.getEntity())) {
            event.setCancelled(true);
        }
    }

    private boolean isGod(Entity entity) {
        // The instanceof check means a non-player entity with the same metadata key is still
        // damaged.
        return entity instanceof Player && entity.hasMetadata("god");
    }
}
