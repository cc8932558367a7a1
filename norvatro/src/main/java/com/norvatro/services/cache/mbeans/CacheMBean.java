package com.norvatro.services.cache.mbeans;

import com.norvatro.services.cache.methods.Clear;
import com.norvatro.services.cache.methods.Name;
import com.norvatro.services.cache.methods.Size;

/**
 * A dynamic MBean interface that exposes manageable methods of a Cache
 *
 * @see Clear
 * @see Name
 * @see Size
 * @see javax.management.DynamicMBean
 * @see javax.management.MBeanInfo
 */
public interface CacheMBean extends Clear, Name, Size {
}
