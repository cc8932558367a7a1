package com.norvatro.services.cache;

import com.norvatro.services.cache.methods.Clear;
import com.norvatro.services.cache.methods.Name;
import com.norvatro.services.cache.methods.Size;

/**
 * This is the basic cache interface, from which all other cache interfaces derive.
 * This interface mandates that basic cache functionality be provided, including
 * basic store(), retrieve(), remove() and containsKey() methods and the ability to
 * clear() the entire cache and obtain the cache size. Also mandated is the 
 * ability to determine the cache name.
 * 
 */
public interface Cache<KeyType, ValueType> extends Clear, Name, Size  {

    /**
     * Primary method for storing an object in the cache.
     */
    public void store(KeyType key, ValueType value); 
    
    /**
     * Primary method for retrieving an object from the cache. 
     */
    public ValueType retrieve(KeyType key); 

    /**
     * Primary method for removing an object from the cache.
     */ 
    public void remove(KeyType key);
    
    /**
     * Can be used to determine whether an item exists in the cache.
     */
    public boolean containsKey(KeyType key);

}
