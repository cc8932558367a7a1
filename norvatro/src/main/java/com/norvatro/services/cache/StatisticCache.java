package com.norvatro.services.cache;

import com.norvatro.services.cache.methods.statistic.HitRatio;
import com.norvatro.services.cache.methods.statistic.Hits;
import com.norvatro.services.cache.methods.statistic.Misses;

/**
 * Simple interface used to generate metrics about the cache such as hit rate and
 * number of hits and misses. It is embellished by adding the Hits, Misses, and
 * HitRatio interfaces.
 * 
 */
public interface StatisticCache<KeyType, ValueType> extends Cache<KeyType, ValueType>, Hits, Misses, HitRatio  {

}
