package com.norvatro.services.cache.impl;

import com.norvatro.services.cache.AdaptiveCache;
import com.norvatro.services.cache.ManageableCache;

import java.util.Timer;
import java.util.TimerTask;

/**
 * This is the base AdaptiveCacheImpl. It uses a TimerTask to do the cache adaptation work in a timely manner based on
 * the test interval supplied.
 */
public class AdaptiveCacheImpl<KeyType, ValueType> extends StatisticCacheImpl<KeyType, ValueType> implements AdaptiveCache<KeyType, ValueType>, AdaptiveCacheImplMBean {

    private long testInterval;
    private float desiredHitRatio;
    private int absoluteMaxSize;
    private Timer timer;
    private TimerTask task;

    public AdaptiveCacheImpl(ManageableCache<KeyType, ValueType> cache, long testInterval, float desiredHitRatio, int absoluteMaxSize) {
        super(cache);

        setDesiredHitRatio(desiredHitRatio);
        setAbsoluteMaxSize(absoluteMaxSize);

        // Creates a timer only so setTestInterval() has one to cancel. That call replaces both the
        // timer and the task.
        task = new AdaptTask();
        timer = new Timer(true);

        // Called last because the first run fires immediately (delay 0), after the ratio and limit
        // are set.
        setTestInterval(testInterval);
    }

    private class AdaptTask extends TimerTask {

        public void run() {

            // Ensure the cache has been accessed at least once
            //
            if (getCacheHits() + getCacheMisses() == 0) {
            	// With no accesses, getHitRatio() reports 1, which would not trigger growth for a
            	// desired ratio up to 1.
            	return;
            }
            
            // Grow the cache when the hit ratio is too low and the cache is full
            //
            if (getHitRatio() < getDesiredHitRatio() && getCacheSize() >= innerCache.getMaxCacheSize()) {
                   // Growth is in proportion to the shortfall. For example, max 1000, desired 0.9
                   // and actual 0.6 give 300, so the new max is 1300. A shortfall worth less than
                   // one entry truncates to 0.
                   int increaseCacheSize = (int) (innerCache.getMaxCacheSize() *(getDesiredHitRatio() - getHitRatio()));
                   int newCacheSize = innerCache.getMaxCacheSize() + increaseCacheSize;
                   // A step past absoluteMaxSize is skipped entirely rather than capped.
                   if (newCacheSize <= getAbsoluteMaxSize()) {
                      innerCache.setMaxCacheSize(newCacheSize);
                   }
              }
        }
    }

    // Getters and setters
    //
    public void setTestInterval(long testInterval) {
        this.testInterval = testInterval;

        // Reschedule timer; a cancelled timer or a scheduled task cannot be reused
        //
        timer.cancel();
        timer = new Timer(true);
        task = new AdaptTask();
        // A zero or negative interval makes Timer.schedule throw IllegalArgumentException. Daemon
        // timers do not keep the JVM alive.
        timer.schedule(task, 0, testInterval);
    }

    public long getTestInterval() {
        return this.testInterval;
    }

    public void setDesiredHitRatio(float desiredHitRatio) {
        this.desiredHitRatio = desiredHitRatio;
    }

    public float getDesiredHitRatio() {
        return this.desiredHitRatio;
    }

    public int getAbsoluteMaxSize() {
        return this.absoluteMaxSize;
    }

    public void setAbsoluteMaxSize(int absoluteMaxSize) {
        this.absoluteMaxSize = absoluteMaxSize;
    }
}
