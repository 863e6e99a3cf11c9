package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Bukkit's ServicesManager: one provider per service, as plug-ins such as an economy register them. */
public class ServicesManager {
    private final Map<Class<?>, RegisteredServiceProvider<?>> services = new HashMap<>();

    /**
     * This replaces any earlier provider; Bukkit keeps both, by priority.
     */
    public <T> void register(Class<T> service, T provider) {
        services.put(service, new RegisteredServiceProvider<>(provider));
    }

    /** The registration, or null when no provider is registered. */
    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return (RegisteredServiceProvider<T>) services.get(service);
    }
}
