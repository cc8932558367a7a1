/*
 * Swaps in a fresh ServiceLocator, loads one unnamed and one named service of a type, reads them
 * back, unloads them one by one and restores the previous locator at the end.
 */
package com.norvatro.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;

public class ServiceLocatorTest {

    @Test
    public void loadsLooksUpAndUnloadsServices() {
        // The old locator is put back in finally, so tests run later see it even if an assertion
        // fails.
        ServiceLocator previous = ServiceLocator.getInstance();
        ServiceLocator.load(new ServiceLocator());
        try {
            ServiceLocator locator = ServiceLocator.getInstance();
            locator.loadService(String.class, "single");
            locator.loadService(String.class, "a", "named");

            assertEquals("single", ServiceLocator.getService(String.class));
            assertEquals("named", ServiceLocator.getService(String.class, "a"));
            Map<String, String> all = ServiceLocator.getServices(String.class);
            // Two entries: the unnamed service and the one named a.
            assertEquals(2, all.size());

            locator.unloadService(String.class);
            assertNull(ServiceLocator.getService(String.class));
            // The map fetched earlier shrinks with the unload, so it has to reflect later changes
            // to the locator.
            assertEquals(1, all.size());
            locator.unloadService(String.class, "a");
            assertTrue(ServiceLocator.getServices(String.class).isEmpty());
        } finally {
            ServiceLocator.load(previous);
        }
    }
}
