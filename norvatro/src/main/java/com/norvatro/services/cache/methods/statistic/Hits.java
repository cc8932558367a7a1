package com.norvatro.services.cache.methods.statistic;

/**
 * A method that gets the number of cache hits 
 *
 */
public interface Hits {
    /**
     * Read-only long counter; nothing in this interface sets or resets it.
     */
    public long getCacheHits();
}
