/*
 * Management interface for CacheController, with CacheCount as its one read-only attribute.
 */
package com.norvatro.services.cache.mbeans;

public interface CacheControllerMBean {
	Integer getCacheCount() throws Exception;
}
