package com.norvatro.services.cache.methods.statistic;

/**
 * A method that gets the number of cache misses 
 *
 */
public interface Misses {
    /**
     * Read-only long counter; nothing in this interface sets or resets it.
     */
    public long getCacheMisses();
}
