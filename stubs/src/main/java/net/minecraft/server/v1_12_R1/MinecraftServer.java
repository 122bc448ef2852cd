// Part of a stand-in Minecraft server for tests: holds the ticks-per-second figures the plug-in reads.
package net.minecraft.server.v1_12_R1;

/**
 * The stand-in server's "internal server" object. The plug-in finds it reflectively through the
 * static {@link #getServer()} and reads {@link #recentTps}. The stand-in's tick loop
 * ({@code stub.server.v1_12_R1.StubServer}) keeps the figures up to date.
 */
public class MinecraftServer {

    private static volatile MinecraftServer instance;

    /** Ticks per second averaged over about the last 1, 5 and 15 minutes; at most 20. */
    public final double[] recentTps = {20.0, 20.0, 20.0};

    /** Creates the object and makes it the one {@link #getServer()} returns. */
    public MinecraftServer() {
        instance = this;
    }

    /** The current instance, or null before the stand-in server was created. */
    public static MinecraftServer getServer() {
        return instance;
    }

    /**
     * Folds one measurement into the three moving averages.
     *
     * @param tps the ticks per second measured over the last interval (capped at 20)
     * @param seconds the length of that interval in seconds
     */
    public synchronized void recordTps(double tps, double seconds) {
        double measured = Math.min(20.0, Math.max(0.0, tps));
        double[] windows = {60.0, 300.0, 900.0};
        for (int i = 0; i < recentTps.length; i++) {
            double keep = Math.exp(-seconds / windows[i]);
            recentTps[i] = Math.min(20.0, recentTps[i] * keep + measured * (1.0 - keep));
        }
    }
}
