/*
 * Declares a read-write int property, AbsoluteMaxSize, as a getter and setter pair.
 */
package com.norvatro.services.cache.methods.adaptive;

public interface AbsoluteMaxSize {
    public int getAbsoluteMaxSize();

    public void setAbsoluteMaxSize(int absoluteMaxSize);
}
