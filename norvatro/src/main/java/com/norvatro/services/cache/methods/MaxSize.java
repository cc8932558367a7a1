package com.norvatro.services.cache.methods;

/**
 * A method that sets and gets the maximum size for a cache
 *
 */
public interface MaxSize {
    /**
     * Together with getMaxCacheSize this forms one read-write MaxCacheSize attribute.
     */
    void setMaxCacheSize(int size);
	
    int getMaxCacheSize();
}
