/*
 * Exposes the cache count from CacheFactory as an Integer attribute for management clients.
 */
package com.norvatro.services.cache.mbeans;

import com.norvatro.services.cache.CacheFactory;

public class CacheController implements CacheControllerMBean {
	public Integer getCacheCount() throws Exception {
		return new Integer(CacheFactory.getCacheCount());
	}

}
