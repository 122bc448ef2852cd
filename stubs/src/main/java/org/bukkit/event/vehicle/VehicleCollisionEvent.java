// Stand-in for the Bukkit 1.12.2 API (written for this project; not Bukkit source).
package org.bukkit.event.vehicle;

/** Base of events for a vehicle running into something. */
public abstract class VehicleCollisionEvent extends VehicleEvent {
}
