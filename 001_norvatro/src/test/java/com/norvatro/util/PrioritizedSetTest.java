package com.norvatro.util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class PrioritizedSetTest {

    private static PrioritizedSet<String> fill(PrioritizedSet<String> set) {
        set.add("low", 1);
        set.add("high", 5);
        set.add("mid", 3);
        set.add("mid2", 3);
        return set;
    }

    @Test
    public void iteratesByPriorityBothWays() {
        assertEquals(Arrays.asList("high", "mid2", "mid", "low"),
                CollectionsUtil.asList(fill(new PrioritizedSet<String>()).iterator()));
        assertEquals(Arrays.asList("low", "mid", "mid2", "high"),
                CollectionsUtil.asList(fill(new PrioritizedSet<String>(true)).iterator()));
    }
}
