/*
 * Declares a read-write float property, DesiredHitRatio, as a getter and setter pair.
 */
package com.norvatro.services.cache.methods.adaptive;

public interface DesiredHitRatio {
    public void setDesiredHitRatio(float minHitRatio);

    public float getDesiredHitRatio();
}
