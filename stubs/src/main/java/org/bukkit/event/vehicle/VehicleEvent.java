// Stand-in for the Bukkit 1.12.2 API (written for this project; not Bukkit source).
package org.bukkit.event.vehicle;

import org.bukkit.event.Event;

/** Base of events about a vehicle. */
public abstract class VehicleEvent extends Event {
}
