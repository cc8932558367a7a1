/*
 * Clears a Cache periodically on its own daemon timer thread. schedule creates the Timer and
 * registers this task on it. cancel stops both the task and that timer, so no timer thread is left
 * running.
 */
package com.norvatro.services.cache.util;

import com.norvatro.services.cache.Cache;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Category;

public class FlushCacheTask extends TimerTask {
    private static final Category logger = Category.getInstance(FlushCacheTask.class);

    private Cache cache;
    private Timer timer;

    public FlushCacheTask(Cache cache) {
        this.cache = cache;
    }

    public void run() {
        if (logger.isDebugEnabled()) {
            logger.debug("Flushing cache " + cache.getName());
        }

        cache.clear();
    }

    public void schedule(long flushInterval) {
        if (logger.isDebugEnabled()) {
            logger.debug("Schedule flush for cache " + cache.getName() + " every " + flushInterval + " milliseconds");
        }

        timer = new Timer("FlushCacheTimer-" + cache.getName(), true);
        // A delay of 0 clears the cache at once. A TimerTask can be scheduled only once, so a
        // second schedule call throws IllegalStateException, and an interval of zero or less
        // throws IllegalArgumentException.
        timer.schedule(this, 0, flushInterval);
    }


    public boolean cancel() {
        boolean cancelResult = super.cancel();
        if (timer != null) {
            timer.cancel();
        }

        return cancelResult;
    }
}
