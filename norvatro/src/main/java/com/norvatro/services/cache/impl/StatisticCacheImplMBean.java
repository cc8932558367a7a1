/*
 * Groups the hit, miss and hit-ratio interfaces with CacheMBean as the management interface of
 * StatisticCacheImpl.
 */
package com.norvatro.services.cache.impl;

import com.norvatro.services.cache.mbeans.CacheMBean;
import com.norvatro.services.cache.methods.statistic.HitRatio;
import com.norvatro.services.cache.methods.statistic.Hits;
import com.norvatro.services.cache.methods.statistic.Misses;

public interface StatisticCacheImplMBean extends Hits, Misses, HitRatio, CacheMBean {
}
