/*
 * Checks that PrioritizedSet iterates by priority in both directions and that a clone changes
 * independently of its source.
 */
package com.norvatro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class PrioritizedSetTest {

    /**
     * Priorities are 1, 5, 3 and 3, so "mid" and "mid2" tie.
     */
    private static PrioritizedSet<String> fill(PrioritizedSet<String> set) {
        set.add("low", 1);
        set.add("high", 5);
        set.add("mid", 3);
        set.add("mid2", 3);
        return set;
    }

    @Test
    public void iteratesByPriorityBothWays() {
        // By default the highest priority comes first, and of equal priorities the later-added one
        // comes first. With true the order is exactly reversed: ascending, earlier-added first.
        assertEquals(Arrays.asList("high", "mid2", "mid", "low"),
                CollectionsUtil.asList(fill(new PrioritizedSet<String>()).iterator()));
        assertEquals(Arrays.asList("low", "mid", "mid2", "high"),
                CollectionsUtil.asList(fill(new PrioritizedSet<String>(true)).iterator()));
    }

    @Test
    public void removesAndClonesIndependently() {
        PrioritizedSet<String> set = fill(new PrioritizedSet<String>());
        // Removing and adding in the clone must leave the original at size 4 with "high" still
        // first. remove returns false for an absent element.
        PrioritizedSet<String> clone = set.clone();

        assertTrue(clone.remove("mid"));
        assertFalse(clone.remove("absent"));
        assertEquals(3, clone.size());
        assertEquals(4, set.size());
        clone.add("top", 9);
        assertEquals("top", clone.iterator().next());
        assertEquals("high", set.iterator().next());
    }
}
