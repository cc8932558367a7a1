package com.norvatro.services.cache.mbeans;

import com.norvatro.services.cache.methods.MaxSize;

/**
 * A dynamic MBean interface that exposes manageable methods of a
 * ManageableCache
 *
 * @see CacheMBean
 * @see MaxSize
 * @see javax.management.DynamicMBean
 * @see javax.management.MBeanInfo
 */
public interface ManageableCacheMBean extends CacheMBean, MaxSize {
}
