/*
 * Reads the server's recent ticks-per-second array through reflection on the version-specific
 * Minecraft server class. The version package is taken from the last segment of the running Bukkit
 * server implementation's package. The class, its getServer method and its recentTps field are
 * looked up once in the static initializer. Each TPS request then invokes getServer and reads the
 * array from the returned server object.
 */
package ru.telberix.core.utils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.bukkit.Bukkit;

public class NMSUtil {

    /**
     * This must be declared before the static block, because static initializers run in textual
     * order and the block builds class names from this value.
     */
    public static final String NMS_PACKAGE = "net.minecraft.server." + getMinecraftServerVersionPackageName();

    private static final Class<?> MINECRAFT_SERVER_CLASS;
    private static final Method MINECRAFT_SERVER_METHOD_GET_SERVER;
    private static final Field MINECRAFT_SERVER_FIELD_RECENT_TPS;

    static {
        // Any exception thrown from this block fails class initialization, so every later use of
        // NMSUtil also fails.
        try {
            MINECRAFT_SERVER_CLASS = Class.forName(NMS_PACKAGE + ".MinecraftServer");
            MINECRAFT_SERVER_METHOD_GET_SERVER = MINECRAFT_SERVER_CLASS.getDeclaredMethod("getServer");
            MINECRAFT_SERVER_FIELD_RECENT_TPS = MINECRAFT_SERVER_CLASS.getField("recentTps");
        } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException e) {
            // This never happens
            throw new RuntimeException("Unreachable!");
        }

        try {
            // Make core methods and fields accessible
            MINECRAFT_SERVER_METHOD_GET_SERVER.setAccessible(true);
            MINECRAFT_SERVER_FIELD_RECENT_TPS.setAccessible(true);
        } catch (SecurityException e) {
            throw new RuntimeException("Unable to make accessible important methods and fields to make plugin work properly!");
        }
    }

    public static String getMinecraftServerVersionPackageName() {
        String fullPackageName = Bukkit.getServer().getClass().getPackage().getName();
        // For a package a.b.c.x this yields x. A package with no dot is returned whole, since
        // lastIndexOf gives -1 and substring starts at 0.
        return fullPackageName.substring(fullPackageName.lastIndexOf('.') + 1);
    }

    private static double[] getNMSRecentTps() {
        try {
            // Invoking with a null receiver relies on getServer being static. The returned server
            // object owns the recentTps array.
            Object server = MINECRAFT_SERVER_METHOD_GET_SERVER.invoke(null);
            return (double[]) MINECRAFT_SERVER_FIELD_RECENT_TPS.get(server);
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new RuntimeException("Unable to get recentTps field!");
        }
    }

    public static double getAverageTPS() {
        double[] recentTps = getNMSRecentTps();
        // Only the first element is returned, and an empty array would throw
        // ArrayIndexOutOfBoundsException.
        return recentTps[0];
    }

}
