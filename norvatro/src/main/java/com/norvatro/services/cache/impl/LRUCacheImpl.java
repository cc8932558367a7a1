package com.norvatro.services.cache.impl;

import com.norvatro.services.cache.ManageableCache;
import com.norvatro.services.cache.mbeans.ManageableCacheMBean;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The most basic LRU Cache Implementation, backed by a LinkedHashMap.
 * <p/>
 * It is meant to be wrapped by a StatisticCacheImpl or AdaptiveCacheImpl to provide hit/miss information
 * and adaptive management.
 */
public class LRUCacheImpl<K, V> implements ManageableCache<K, V>, ManageableCacheMBean {

    private String name;
    /**
     * A value of -1 means unbounded. Lowering it evicts nothing until the next put, which removes
     * at most one eldest entry.
     */
    private int maxSize;
    private Map<K, V> objects;

    public LRUCacheImpl(String name, int maxSize) {
        this.name = name;
        this.maxSize = maxSize;

        // Access order, so the eldest entry is the least recently used one
        this.objects = Collections.synchronizedMap(new LinkedHashMap<K, V>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry eldest) {
                // A max size of -1 means the cache is unbounded
                if (LRUCacheImpl.this.maxSize == -1) {
                    return false;
                }
                else {
                    // Checked after each insertion. For example, max 2 with 3 entries evicts the
                    // least recently read or written entry.
                    return size() > LRUCacheImpl.this.maxSize;

                }
            }
        });
    }

    public void setMaxCacheSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public int getMaxCacheSize() {
        return maxSize;
    }

    public int getCacheSize() {
        return objects.size();
    }

    public String getName() {
        return name;
    }

    public boolean containsKey(K key) {
        // containsKey is not an access in LinkedHashMap, so it leaves the eviction order
        // unchanged.
        return objects.containsKey(key);
    }

    public V retrieve(K key) {
        // In access-order mode, get() reorders entries, so a read changes which entry is evicted
        // next.
        return objects.get(key);
    }

    public void store(K key, V value) {
        objects.put(key, value);
    }

    public void remove(K key) {
        objects.remove(key);
    }

    public void clear() {
        objects.clear();
    }
}
