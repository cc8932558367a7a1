/*
 * Runs CollectionsUtil's helpers on small integer lists, arrays and enumerations and compares each
 * result with a literal expected value. The shared EVEN selector drives filtering, selecting,
 * deleting and the filtered forEach, so one predicate shows which helpers keep matches and which
 * drop them. Each step builds its own list with list(), because several helpers change the
 * collection they are given.
 */
package com.norvatro.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Vector;

import org.junit.Test;

public class CollectionsUtilTest {

    /**
     * Keeps even numbers. The `%` unboxes the item, so a null element would throw
     * NullPointerException here.
     */
    private static final ItemSelector<Integer> EVEN = new ItemSelector<Integer>() {
        public boolean match(Integer item) {
            return item % 2 == 0;
        }
    };

    /**
     * Copies into an ArrayList because Arrays.asList is fixed-size, and the in-place helpers
     * remove elements from what they get.
     */
    private static List<Integer> list(Integer... values) {
        return new ArrayList<Integer>(Arrays.asList(values));
    }

    @Test
    public void filtersSelectsAndDeletes() {
        List<Integer> kept = list(1, 2, 3, 4);
        // filterCollection keeps the matches in place, so [1,2,3,4] becomes [2,4].
        // deleteFromCollection, used below, removes them instead and leaves [1,3].
        CollectionsUtil.filterCollection(kept, EVEN);
        assertEquals(list(2, 4), kept);

        List<Integer> all = list(1, 2, 3, 4);
        // selectItems returns the matches in a separate collection and leaves the source
        // unchanged, which the size of 4 confirms.
        Collection<Integer> selected = CollectionsUtil.selectItems(all, EVEN);
        assertEquals(list(2, 4), selected);
        assertEquals(4, all.size());

        CollectionsUtil.deleteFromCollection(all, EVEN);
        assertEquals(list(1, 3), all);

        List<Integer> duplicates = list(3, 1, 3, 2, 1);
        // The first occurrence of each value stays, in its original position: [3,1,3,2,1] becomes
        // [3,1,2].
        CollectionsUtil.filterDuplicates(duplicates);
        assertEquals(list(3, 1, 2), duplicates);
    }

    @Test
    public void forEachStopsOnBreakAndFilters() {
        final List<Integer> seen = new ArrayList<Integer>();
        // Throwing ForEachTask.Break ends the loop without the exception reaching the caller.
        // Element 5 triggers it, so only 1 to 4 are collected and 6 is never visited.
        ForEachTask<Integer> task = new ForEachTask<Integer>() {
            public void execute(Integer element) {
                if (element > 4) {
                    throw new ForEachTask.Break();
                }
                seen.add(element);
            }
        };
        CollectionsUtil.forEach(list(1, 2, 3, 4, 5, 6), task);
        assertEquals(list(1, 2, 3, 4), seen);

        seen.clear();
        // With a selector, only even elements reach the task. 2 and 4 are added, and 6 (even,
        // above 4) breaks the loop.
        CollectionsUtil.forEach(list(1, 2, 3, 4, 5, 6), EVEN, task);
        assertEquals(list(2, 4), seen);
    }

    /**
     * A null collection is refused with IllegalArgumentException, not a NullPointerException.
     */
    @Test(expected = IllegalArgumentException.class)
    public void forEachRefusesNoCollection() {
        CollectionsUtil.forEach(null, new ForEachTask<Object>() {
            public void execute(Object element) {
            }
        });
    }

    @Test
    public void handlesArrays() {
        String[] a = { "a", "b" };
        String[] b = { "c" };
        // The arrays are joined in order. When one side is null or empty, the other array itself
        // is returned, not a copy (assertSame).
        assertArrayEquals(new String[] { "a", "b", "c" }, CollectionsUtil.mergeArrays(a, b, String.class));
        assertSame(a, CollectionsUtil.mergeArrays(a, null, String.class));
        assertSame(b, CollectionsUtil.mergeArrays(new String[0], b, String.class));

        // Returns the index of an equal element, or -1 when there is none.
        assertEquals(1, CollectionsUtil.arraySearch(a, "b"));
        assertEquals(-1, CollectionsUtil.arraySearch(a, "z"));
        // Writes one "?" per slot, joined by commas, whatever the slots hold (here all null). Zero
        // slots give an empty string.
        assertEquals("?,?,?", CollectionsUtil.arrayToParameterStringBuffer(new Object[3]).toString());
        assertEquals("", CollectionsUtil.arrayToParameterStringBuffer(new Object[0]).toString());

        // Passing the component type gives a real String[] at runtime, not an Object[].
        Object[] typed = CollectionsUtil.toArray(Arrays.asList("x", "y"), String.class);
        assertEquals(String[].class, typed.getClass());
        assertArrayEquals(new int[] { 5, 7 }, CollectionsUtil.toIntArray(Arrays.asList(5, 7)));
        // The int[] overload boxes each value into a List<Integer>.
        assertEquals(list(5, 7), CollectionsUtil.asList(new int[] { 5, 7 }));
        assertArrayEquals(a, CollectionsUtil.createArray("a", "b"));
    }

    @Test
    public void iteratesOverEnumerations() {
        // After asList drains the wrapped enumeration, next must throw NoSuchElementException, and
        // remove is never supported.
        Iterator<String> it = CollectionsUtil.asIterator(new Vector<String>(Arrays.asList("a", "b")).elements());
        assertEquals(Arrays.asList("a", "b"), CollectionsUtil.asList(it));
        assertFalse(CollectionsUtil.emptyEnumeration().hasMoreElements());
        try {
            it.next();
            throw new AssertionError("next past the end");
        } catch (NoSuchElementException expected) {
        }
        try {
            it.remove();
            throw new AssertionError("remove on an enumeration");
        } catch (UnsupportedOperationException expected) {
        }
    }
}
