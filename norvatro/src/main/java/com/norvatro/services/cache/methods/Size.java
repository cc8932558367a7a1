package com.norvatro.services.cache.methods;

/**
 * A method that gets the size of the cache
 *
 */
public interface Size {
    /**
     * Gets the size of the cache
     *
     * @return the size of the cache
     */
    int getCacheSize();
}
