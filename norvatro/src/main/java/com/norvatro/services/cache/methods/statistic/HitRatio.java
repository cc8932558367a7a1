package com.norvatro.services.cache.methods.statistic;

/**
 * A method that gets the cache hit ratio 
 *
 */
public interface HitRatio {
    /**
     * Getter only, so management clients can read the ratio but never set it.
     */
    public double getHitRatio();
}
