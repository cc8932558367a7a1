/*
 * Wraps a ManageableCache and passes each call through to it, counting a hit or a miss on every
 * read. The hit ratio is worked out from the two counters, and clear resets them along with the
 * contents.
 */
package com.norvatro.services.cache.impl;

import com.norvatro.services.cache.ManageableCache;
import com.norvatro.services.cache.StatisticCache;

/**
 * Statistic cache gathers stats on the number of hits and misses
 * the cache has seen.
 * 
 */
public class StatisticCacheImpl<KeyType, ValueType> implements StatisticCache<KeyType, ValueType>, StatisticCacheImplMBean {

    private int hits = 0;
    private int misses = 0;
    /**
     * Protected so AdaptiveCacheImpl's timer task can read and grow the inner cache's maximum
     * size.
     */
    protected ManageableCache<KeyType, ValueType> innerCache = null;

    public StatisticCacheImpl(ManageableCache<KeyType, ValueType> innerCache) {
        this.innerCache = innerCache;
    }

    public void store(KeyType key, ValueType value) {
        innerCache.store(key, value);
    }

    public synchronized ValueType retrieve(KeyType key) {
        ValueType result = innerCache.retrieve(key);
        // A stored null value looks the same as an absent key, so it counts as a miss.
        if (result == null) {
            misses++;
        }
        else {
            hits++;
        }
        return result;
    }

    public synchronized boolean containsKey(KeyType key) {
        boolean result = innerCache.containsKey(key);
        // Probing with containsKey and then calling retrieve records two hits for one lookup.
        if (result) {
            hits++;
        }
        else {
            misses++;
        }
        return result;
    }

    public void remove(KeyType key) {
        innerCache.remove(key);
    }

    public String getName() {
        return innerCache.getName();
    }

    public long getCacheHits() {
        return hits;
    }

    public long getCacheMisses() {
        return misses;
    }

    public synchronized double getHitRatio() {
    	// With no reads yet, the ratio is 1, so an unused cache never appears to be
    	// underperforming.
    	if (hits+misses == 0) {
    		// Return a ratio of 1 (no miss)
        	return 1;
    	}
    	
        // The cast avoids integer division: 3 hits and 1 miss give 0.75, not 0.
        return (double) hits / (hits+misses);
    }

    public synchronized void clear() {
        innerCache.clear();
        hits = 0;
        misses = 0;
    }

    public int getCacheSize() {
        return innerCache.getCacheSize();
    }
}
