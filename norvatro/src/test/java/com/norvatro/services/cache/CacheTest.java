/*
 * Tests the cache layers: the factory reuses caches by name and shows them through JMX, LRU
 * eviction happens with or without a bound, hit statistics are kept, an adaptive cache grows in
 * the background and a task clears a cache until it is cancelled.
 */
package com.norvatro.services.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.norvatro.services.cache.impl.AdaptiveCacheImpl;
import com.norvatro.services.cache.impl.LRUCacheImpl;
import com.norvatro.services.cache.impl.StatisticCacheImpl;
import com.norvatro.services.cache.mbeans.CacheJMXType;
import com.norvatro.services.cache.util.FlushCacheTask;
import com.norvatro.services.jmx.JMXHelper;

import java.lang.management.ManagementFactory;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.junit.Test;

public class CacheTest {

    @Test
    public void factoryReusesNamedCachesRegisteredAsMBeans() throws Exception {
        Cache<String, String> cache = CacheFactory.createCache("factory", 2);
        // A second create under the same name returns the first instance, without a size given.
        assertSame(cache, CacheFactory.createCache("factory"));
        cache.store("a", "1");
        cache.retrieve("a");
        // One hit on a and one miss on b give CacheHits 1 and a HitRatio of 1 / 2 = 0.5 over JMX.
        cache.retrieve("b");

        MBeanServer server = ManagementFactory.getPlatformMBeanServer();
        ObjectName name = JMXHelper.createObjectName(new CacheJMXType(), "caches", "factory");
        assertEquals(1L, server.getAttribute(name, "CacheHits"));
        assertEquals(0.5, server.getAttribute(name, "HitRatio"));
        assertEquals(1, server.getAttribute(name, "CacheSize"));
        assertTrue(CacheFactory.getCaches().contains("factory"));

        // Each new name adds one to the count.
        int count = CacheFactory.getCacheCount();
        Cache<String, String> other = CacheFactory.createCache("factory-other");
        assertEquals(count + 1, CacheFactory.getCacheCount());
        other.store("x", "y");

        // clearCache empties only the named cache, and clearCaches empties all of them.
        CacheFactory.clearCache("factory");
        assertEquals(0, cache.getCacheSize());
        assertEquals(1, other.getCacheSize());
        CacheFactory.clearCaches();
        assertEquals(0, other.getCacheSize());
    }

    @Test(expected = NullPointerException.class)
    public void clearingAnUnknownCacheFails() {
        // No cache exists under this name, and clearing it throws NullPointerException.
        CacheFactory.clearCache("no-such-cache");
    }

    @Test
    public void leastRecentlyUsedEntryIsEvicted() {
        LRUCacheImpl<String, String> lru = new LRUCacheImpl<String, String>("lru", 2);
        lru.store("a", "1");
        lru.store("b", "2");
        // Reading a makes b the least recently used, so storing c evicts b.
        lru.retrieve("a");
        lru.store("c", "3");
        assertTrue(lru.containsKey("a"));
        assertFalse(lru.containsKey("b"));

        // A bound of -1 sets no limit, so all 100 entries stay.
        LRUCacheImpl<Integer, Integer> unbounded = new LRUCacheImpl<Integer, Integer>("all", -1);
        for (int i = 0; i < 100; i++) {
            unbounded.store(i, i);
        }
        assertEquals(100, unbounded.getCacheSize());
    }

    @Test
    public void statisticsCountHitsAndMissesUntilCleared() {
        StatisticCacheImpl<String, String> cache = new StatisticCacheImpl<String, String>(
                new LRUCacheImpl<String, String>("stats", 10));
        // With no lookups yet, the ratio counts as 1.0.
        assertEquals(1.0, cache.getHitRatio(), 0);
        cache.store("a", "1");
        cache.retrieve("a");
        cache.retrieve("a");
        // containsKey counts like a lookup: three hits and the one miss below give 3 / 4 = 0.75.
        cache.containsKey("a");
        cache.retrieve("missing");
        assertEquals(3, cache.getCacheHits());
        assertEquals(1, cache.getCacheMisses());
        assertEquals(0.75, cache.getHitRatio(), 0);

        // clear resets both counters as well as the entries.
        cache.clear();
        assertEquals(0, cache.getCacheHits());
        assertEquals(0, cache.getCacheMisses());
        assertNull(cache.retrieve("a"));
    }

    /** Fills the inner cache of ten, then misses once through the adaptive one: a ratio of 0. */
    private static void fillAndMiss(LRUCacheImpl<Integer, Integer> inner, Cache<Integer, Integer> cache) {
        // Storing in the inner cache directly passes the adaptive cache's counters by, so its only
        // lookup is the miss.
        for (int i = 0; i < 10; i++) {
            inner.store(i, i);
        }
        cache.retrieve(-1);
    }

    @Test
    public void adaptiveCacheGrowsWhenFullAndMissing() throws Exception {
        LRUCacheImpl<Integer, Integer> inner = new LRUCacheImpl<Integer, Integer>("adaptive", 10);
        AdaptiveCacheImpl<Integer, Integer> cache = new AdaptiveCacheImpl<Integer, Integer>(inner, 10, 0.5f, 100);
        fillAndMiss(inner, cache);

        // Growth happens in the background: poll every 10 ms for up to 5 seconds.
        for (int i = 0; i < 500 && inner.getMaxCacheSize() == 10; i++) {
            Thread.sleep(10);
        }
        // 10 + 10 * (0.5 - 0), and no more once the cache is no longer full
        assertEquals(15, inner.getMaxCacheSize());
    }

    @Test
    public void adaptiveCacheNeverGrowsPastAbsoluteMax() throws Exception {
        final CountDownLatch checks = new CountDownLatch(6);
        LRUCacheImpl<Integer, Integer> inner = new LRUCacheImpl<Integer, Integer>("capped", 10) {
            @Override
            public int getMaxCacheSize() {
                checks.countDown();
                return super.getMaxCacheSize();
            }
        };
        // The absolute max of 14 is below the 15 that a growth step would reach, so the size has
        // to stay at 10.
        AdaptiveCacheImpl<Integer, Integer> cache = new AdaptiveCacheImpl<Integer, Integer>(inner, 10, 0.5f, 14);
        fillAndMiss(inner, cache);

        // Each run that wants to grow reads the max size three times: wait for two whole runs.
        assertTrue(checks.await(5, TimeUnit.SECONDS));
        assertEquals(10, inner.getMaxCacheSize());
    }

    @Test
    public void flushTaskClearsUntilCancelled() throws Exception {
        Cache<String, String> cache = new LRUCacheImpl<String, String>("flushed", 10);
        FlushCacheTask task = new FlushCacheTask(cache);
        task.schedule(20);
        cache.store("a", "1");
        // The flush runs in the background: poll for up to 5 seconds until the cache is empty.
        for (int i = 0; i < 500 && cache.getCacheSize() > 0; i++) {
            Thread.sleep(10);
        }
        assertEquals(0, cache.getCacheSize());

        // cancel reports success, and the entry stored after it is still there 100 ms later.
        assertTrue(task.cancel());
        cache.store("b", "2");
        Thread.sleep(100);
        assertEquals(1, cache.getCacheSize());
    }
}
