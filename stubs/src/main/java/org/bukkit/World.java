// Stand-in for the Bukkit 1.12.2 API (written for this project; not Bukkit source).
package org.bukkit;

/** A world on the server. */
public interface World {

    String getName();

    Location getSpawnLocation();

    /** Time of day in ticks (0..23999). */
    long getTime();

    void setTime(long time);

    void setStorm(boolean hasStorm);

    void setThundering(boolean thundering);

    void setWeatherDuration(int duration);
}
