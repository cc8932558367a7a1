package com.norvatro.services.cache.methods;

/**
 * A method that gets the name of the cache
 *
 */
public interface Name {
    /**
	 * Gets the name of the cache
	 *
	 * @return the name of the cache
	 */
	String getName();
}
