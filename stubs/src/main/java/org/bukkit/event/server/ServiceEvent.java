// Stand-in for the Bukkit 1.12.2 API (written for this project; not Bukkit source).
package org.bukkit.event.server;

import org.bukkit.plugin.RegisteredServiceProvider;

/** Base of events about a service registration. */
public abstract class ServiceEvent extends ServerEvent {

    private final RegisteredServiceProvider<?> provider;

    public ServiceEvent(RegisteredServiceProvider<?> provider) {
        this.provider = provider;
    }

    public RegisteredServiceProvider<?> getProvider() {
        return provider;
    }
}
