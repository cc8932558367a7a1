package com.norvatro.services.cache;

import com.norvatro.services.cache.impl.LRUCacheImpl;
import com.norvatro.services.cache.impl.StatisticCacheImpl;
import com.norvatro.services.cache.mbeans.CacheController;
import com.norvatro.services.cache.mbeans.CacheJMXType;
import com.norvatro.services.jmx.JMXHelper;

import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import javax.management.MBeanServer;

import org.apache.log4j.Category;

/**
 * This is the cache factory used to create named caches. Each cache is an LRUCacheImpl
 * wrapped in a StatisticCacheImpl and registered with the MBeanServer.
 */

public class CacheFactory {
	
    private static Category logger = Category.getInstance(CacheFactory.class);


    /**
     * This defines the default cache size for all caches out there.
     */
    private static final int DEFAULT_CACHE_SIZE = 5000;

    /**
     * This is the local singleton set of caches generated.
     */
    private static Hashtable<String, Cache<Object, Object>> caches = new Hashtable<String, Cache<Object, Object>>();

    static {
        // The controller reports the number of caches through JMX, under the type's own name.
        try {
            JMXHelper.register(new CacheController(), JMXHelper.createObjectName(new CacheJMXType()));
        }
        catch (Throwable t) {
            logger.error("Failed to register cache controller into MBeanServer", t);
        }
    }

    /**
     * This method will be the main entry point to create a cache.
     *
     */
    public static <KeyType, ValueType> Cache<KeyType, ValueType> createCache(String name) {
        return createCache(name, DEFAULT_CACHE_SIZE);
    }

    /**
     * All creation of caches goes through this method.
     */
    @SuppressWarnings("unchecked")
    public static synchronized <KeyType, ValueType> Cache<KeyType, ValueType> createCache(String name, int maxCacheSize) {
        // Synchronized so the name check and the registration form one step. The first call's
        // maxCacheSize wins, and later calls with the same name get the existing cache whatever
        // size they pass.
        Cache<KeyType, ValueType> result = null;

        if (caches.containsKey(name)) {
            result = (Cache<KeyType, ValueType>) caches.get(name);
        }
        else {
            result = new StatisticCacheImpl<KeyType, ValueType>(new LRUCacheImpl<KeyType, ValueType>(name,
                    maxCacheSize));

            // Stored before JMX registration, so a registration failure below is only logged and
            // the cache stays usable.
            caches.put(name, (Cache<Object, Object>) result);

            try {
                MBeanServer mbs = JMXHelper.findMBeanServer(null);

                // Register the cache with the MBeanServer.
                mbs.registerMBean(result, JMXHelper.createObjectName(new CacheJMXType(), "caches", name));
            }
            catch (Exception e) {
                logger.error("Failed to register cache into MBeanServer", e);
            }

        }
        return result;
    }

    /**
     * Returns the list of caches (their String names).
     */
    public static List getCaches() {
        // Copies the names into a new list at the time of the call.
        return Collections.list(caches.keys());
    }

    /**
     * Clears out all caches.
     */
    public static void clearCaches() {
        if(logger.isDebugEnabled()) logger.debug("Clearing caches...");
        for (String cacheKey : caches.keySet()) {
            // Each cache is a StatisticCacheImpl, so clearing also resets its hit and miss counts.
            clearCache(cacheKey);
        }
    }

    /**
     * Returns how many caches we have.
     */
    public static int getCacheCount() {
        return caches.size();
    }

    /**
     * Clears out a single cache given the cache name.
     */
    public static void clearCache(String cacheName) {
       // An unknown name leads to a NullPointerException.
       caches.get(cacheName).clear();
    }

}
