// Stand-in for the Bukkit 1.12.2 API (written for this project; not Bukkit source).
package org.bukkit.plugin;

/** A registry of service providers (e.g. Vault's Economy and Chat), keyed by service class. */
public interface ServicesManager {

    /** Registers a provider of the service on behalf of the plug-in. */
    <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority);

    /** The registration with the highest priority (the earliest one among equals), or null. */
    <T> RegisteredServiceProvider<T> getRegistration(Class<T> service);
}
