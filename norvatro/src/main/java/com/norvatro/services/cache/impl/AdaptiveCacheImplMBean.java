/*
 * Gathers the statistic cache's management view and the absolute-max-size, desired-hit-ratio and
 * test-interval interfaces into one management interface that AdaptiveCacheImpl implements.
 */
package com.norvatro.services.cache.impl;

import com.norvatro.services.cache.mbeans.CacheMBean;
import com.norvatro.services.cache.methods.adaptive.AbsoluteMaxSize;
import com.norvatro.services.cache.methods.adaptive.DesiredHitRatio;
import com.norvatro.services.cache.methods.adaptive.TestInterval;

public interface AdaptiveCacheImplMBean extends StatisticCacheImplMBean, AbsoluteMaxSize, DesiredHitRatio, TestInterval, CacheMBean {
}
