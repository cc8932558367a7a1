/*
 * Declares a read-write long property, TestInterval, whose setter takes milliseconds.
 */
package com.norvatro.services.cache.methods.adaptive;

public interface TestInterval {
    public void setTestInterval(long millis);

    public long getTestInterval();
}
