package com.norvatro.services.cache;

import com.norvatro.services.cache.methods.MaxSize;

/**
 * This is a cache that can be managed. In other words changes to its size must be signaled using
 * methods supplied in this interface.
 */
public interface ManageableCache<K,V> extends Cache<K,V>, MaxSize {

}
