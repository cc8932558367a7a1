package com.norvatro.services.cache;

import com.norvatro.services.cache.methods.adaptive.AbsoluteMaxSize;
import com.norvatro.services.cache.methods.adaptive.DesiredHitRatio;
import com.norvatro.services.cache.methods.adaptive.TestInterval;

/**
 * AdaptiveCache differs from normal caches in that it will allow the maximum size of the cache to be dynamically
 * adjusted based on the current hit/ratio. When the ratio falls below the desired ratio (ie. too few objects are
 * being found in the cache), the maximum size will be increased to ideally improve the hit/ratio.
 *
 */
public interface AdaptiveCache<KeyType, ValueType> extends StatisticCache<KeyType, ValueType>, AbsoluteMaxSize, DesiredHitRatio, TestInterval {
}
