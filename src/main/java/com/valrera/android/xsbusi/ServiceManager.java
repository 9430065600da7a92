/*
 * Keeps one instance of each service class, made by reflection on first request and shared by all
 * later callers.
 */
package com.valrera.android.xsbusi;

import java.util.HashMap;
import java.util.Map;

/**
 * One lazily made instance per service class.
 */
public class ServiceManager {
    private static final Map<Class<?>, Object> services = new HashMap<>();

    public static synchronized <T> T getService(Class<T> cls) {
        Object service = services.get(cls);
        if (service == null) {
            try {
                service = cls.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                // Needs a reachable no-argument constructor; on failure nothing is cached.
                throw new IllegalStateException(e);
            }
            services.put(cls, service);
        }
        return cls.cast(service);
    }
}
