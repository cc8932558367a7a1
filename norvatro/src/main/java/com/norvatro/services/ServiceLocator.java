package com.norvatro.services;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Service locator. This class, through the use of Maps, allows to register, and later
 * retrieve a single or multiple services.
 *
 * Two access to the ServiceLocator are afforded. One, through the static public methods getService() and
 * getServices(), and two, through an instance of ServiceLocator, the only limitation to the second
 * access method is that the lookupService() and lookupServices() methods are protected as they are
 * intended to have the same behavior as their static counterparts, and so shouldn't be used outside of
 * the static getService() and getServices()
 *
 */
public class ServiceLocator {

    /** map used to keep track of the services */
    private Map<Class<? extends Object>, Map<String, Object>> services = new HashMap<Class<? extends Object>, Map<String, Object>>();

    /**
     * Set by the static initializer below, so the static lookups never see it null unless
     * load(null) is called. A later load() hides every service registered on the previous
     * instance.
     */
    private static ServiceLocator instance;

    static {

        // Load service locator with new service locator instance
        //
        load(new ServiceLocator());
    }

    /// Static service locator instance locater methods
    //
    // Unsynchronized, assumed only to be called at application initialization
    //
    public static void load(ServiceLocator sl) {
        // No null check: after load(null), every static getService() or getServices() call throws
        // NullPointerException.
        instance = sl;
    }

    public static ServiceLocator getInstance() {
        return instance;
    }

    /**
     * Allows instances to be loaded into the service locator. It loads only one
     * instance that is identified by there class (The second way to identify an
     * instance that is desired to be loaded, is with multiples instances identified
     * by there class and by an String identifier
     */
    public <ServiceType> void loadService(Class<ServiceType> key, ServiceType service) {
        // A null String key marks the single unnamed instance for this class. It shares the
        // per-class map with named instances, so getServices() also returns it under the null key.
        loadService(key, null, service);
    }

    /**
     * The second way to identify an
     * instance that is desired to be loaded, is with multiples instances identified
     * by there class and by an String identifier
     */
    public <ServiceType> void loadService(Class<ServiceType> classKey, String key, ServiceType service) {
        // Finding or creating the per-class map and inserting into it happen under one lock, so
        // two first registrations for a class cannot each create a map and lose one of them.
        synchronized (services) {
            // Registering again with the same class and key replaces the earlier service.
            Map<String, Object> map = services.get(classKey);

            // Check whether an instance for the given type is already in the service
            // locator, if not create a new one
            //
            if (map == null) {
                map = new HashMap<String, Object>();
                services.put(classKey, map);
            }

            // Add the service into the service locator
            //
            map.put(key, service);
        }
    }

    /**
     * Remove a service from the service locator using the class identifier
     */
    public <ServiceType> void unloadService(Class<ServiceType> key) {
        unloadService(key, null);
    }

    /**
     * Remove a service from the service locator using the class identifier and the
     * String identifier
     */
    public <ServiceType> void unloadService(Class<ServiceType> classKey, String key) {
        synchronized (services) {
            Map<String, Object> map = services.get(classKey);

            // Removing an absent key does nothing. Dropping the emptied per-class map makes
            // lookupServices() return the empty map again.
            if (map != null) {
                map.remove(key);
                if (map.isEmpty()) {
                    services.remove(classKey);
                }
            }
        }
    }

    /**
     * retrieves an instance from the service locator that is been identified by its
     * class and an string identifier
     */
    @SuppressWarnings("unchecked")
    protected <ServiceType> ServiceType lookupService(Class<ServiceType> classKey, String key) {
        // Returns null both when the class was never registered and when only other keys exist for
        // it. The lock is the one loads and unloads take.
        synchronized (services) {
            Map<String, Object> m = services.get(classKey);

            if (m != null) {
                return (ServiceType) m.get(key);
            }
            return null;
        }
    }

    /**
     * retrieves a group of instances identified by there class
     */
    @SuppressWarnings("unchecked")
    protected <ServiceType> Map<String, ServiceType> lookupServices(Class<ServiceType> classKey) {
        Map<String, Object> m;
        synchronized (services) {
            m = services.get(classKey);
        }

        if (m != null) {
            // A read-only view rather than a copy, so later loads and unloads for this class show
            // through it.
            return Collections.unmodifiableMap((Map<String, ServiceType>) m);
        }

        return Collections.emptyMap();

    }

    /*
     * Static methods used to access the service locator
     */

    /** returns a single instance identified by the class identifier */
    public static <ServiceType> ServiceType getService(Class<ServiceType> key) {
        // Finds only an instance registered with a null String key.
        return instance.lookupService(key, null);
    }

    /** returns a single instance identified by the class and String identifier */
    public static <ServiceType> ServiceType getService(Class<ServiceType> classKey, String key) {
        return instance.lookupService(classKey, key);
    }

    /** returns a group of instances identified by the class identifier */
    public static <ServiceType> Map<String, ServiceType> getServices(Class<ServiceType> classKey) {
        return instance.lookupServices(classKey);
    }


}
