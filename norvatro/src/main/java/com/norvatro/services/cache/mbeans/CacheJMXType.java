/*
 * Supplies "Cache" as the type key in cache MBean object names.
 */
package com.norvatro.services.cache.mbeans;

import com.norvatro.services.jmx.JMXType;

public class CacheJMXType implements JMXType {

	public String getType() {
		return "Cache";
	}

}
