package com.norvatro.services.cache.methods;

/**
 * A method that clears all entries in the cache
 *
 */
public interface Clear {
    /**
     * Clears all the entries in the cache
     *
     */
    void clear();
}
