// Part of a stand-in Minecraft server for tests (written for this project; not a real server's source).
package stub.server.v1_12_R1;

import org.bukkit.Location;
import org.bukkit.World;

/**
 * A world without blocks: a name, a spawn point, the time and the weather.
 *
 * <p>The full time counts ticks since the world began; {@link #getTime()} is the time of day
 * (0..23999). {@link #setTime(long)} keeps the current day and sets the time of day. Setting the
 * storm also sets a duration for the new weather, 0 here; thunder has no side effects.
 */
public class StubWorld implements World {

    public static final int TICKS_PER_DAY = 24000;

    private final String name;
    private double spawnX = 0.5;
    private double spawnY = 64;
    private double spawnZ = 0.5;
    private float spawnYaw;
    private float spawnPitch;
    private long fullTime;
    private boolean storm;
    private boolean thundering;
    private int weatherDuration;

    public StubWorld(String name) {
        if (name == null) {
            throw new IllegalArgumentException("World name cannot be null");
        }
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    /** A new location object each call (changing it does not move the spawn). */
    @Override
    public synchronized Location getSpawnLocation() {
        return new Location(this, spawnX, spawnY, spawnZ, spawnYaw, spawnPitch);
    }

    @Override
    public synchronized long getTime() {
        return Math.floorMod(fullTime, (long) TICKS_PER_DAY);
    }

    /** Sets the time of day (any value, taken modulo 24000) within the current day. */
    @Override
    public synchronized void setTime(long time) {
        long day = Math.floorDiv(fullTime, (long) TICKS_PER_DAY);
        fullTime = day * TICKS_PER_DAY + Math.floorMod(time, (long) TICKS_PER_DAY);
    }

    public synchronized boolean hasStorm() {
        return storm;
    }

    @Override
    public synchronized void setStorm(boolean hasStorm) {
        storm = hasStorm;
        weatherDuration = 0;
    }

    public synchronized boolean isThundering() {
        return thundering;
    }

    @Override
    public synchronized void setThundering(boolean thundering) {
        this.thundering = thundering;
    }

    public synchronized int getWeatherDuration() {
        return weatherDuration;
    }

    @Override
    public synchronized void setWeatherDuration(int duration) {
        weatherDuration = duration;
    }

    @Override
    public String toString() {
        return "StubWorld{name=" + name + "}";
    }
}
