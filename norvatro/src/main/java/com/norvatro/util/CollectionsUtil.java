/*
 * Static helpers for arrays, collections, iterators and enumerations. The selector-based methods
 * share one path: filterCollection removes, through the iterator, each element an ItemSelector
 * rejects. filterDuplicates and deleteFromCollection only supply a suitable selector. forEach runs
 * a ForEachTask on each element and treats a thrown ForEachTask.Break as a request to stop.
 */
package com.norvatro.util;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * CollectionsUtil is a class holding utility methods for collections, for
 * e.g: converting an array to a parameter string for queries
 */
public class CollectionsUtil {
    /**
     * converts an array to a parameter string that can be used for queries,
     * e.g: "?,?,?,?"
     * 
     * @param array
     *            The array to convert
     * @return the parameter string
     */
    @Deprecated
    public static StringBuffer arrayToParameterStringBuffer(Object[] array) {
        // An array of length 3 gives "?,?,?", and an empty array gives an empty buffer.
        StringBuffer returnString = new StringBuffer();
        // adding ?,?,?,?,...
        if (array.length > 0) {
            returnString.append("?");
            for (int i = 1; i < array.length; i++) {
                returnString.append(",?");
            }
        }
        return returnString;
    }

    @Deprecated
    public static Object[] toArray(Collection collection, Class elementType) {
        if (collection == null) {
            return null;
        }
        // The result array has elementType as its runtime component type. A null collection gives
        // null, and an element not of that type raises ArrayStoreException.
        return collection.toArray((Object[]) Array.newInstance(elementType,
                collection.size()));
    }

    public static List<Integer> asList(int[] array) {
        List<Integer> list = new ArrayList<Integer>(array.length);
        for (int i : array) {
            list.add(i);
        }
        return list;
    }

    /**
     * Drains the iterator, so it is exhausted afterwards.
     */
    public static <ItemType> List<ItemType> asList(Iterator<ItemType> iterator) {
        List<ItemType> result = new ArrayList<ItemType>();
        while (iterator.hasNext()) {
            result.add(iterator.next());
        }

        return result;
    }

    @Deprecated
    public static int[] toIntArray(Collection collection) {
        int[] ids = new int[collection.size()];
        int index = 0;
        Iterator iter = collection.iterator();
        while (iter.hasNext()) {
            // Each element must be a non-null Integer; otherwise the cast or the unboxing throws.
            ids[index] = ((Integer) iter.next()).intValue();
            index++;
        }

        return ids;
    }

    /**
     * Returns the first index whose element equals obj, or -1 if none does. equals is called on
     * the array element, not on obj.
     */
    public static int arraySearch(Object[] array, Object obj) {
        int result = -1; // Failed
        for (int i = 0; i < array.length; i++) {
            if (array[i].equals(obj)) {
                result = i;
                break;
            }
        }

        return result;
    }

    public static <ItemType> void filterCollection(
            Collection<ItemType> collection, ItemSelector<ItemType> selector) {
        Iterator<ItemType> it = collection.iterator();
        while (it.hasNext()) {
            ItemType object = it.next();
            if (!selector.match(object)) {
                // Removal goes through the iterator, so the collection's iterator must support
                // remove, or UnsupportedOperationException is thrown.
                it.remove();
            }
        }
    }

    public static <ItemType> void filterDuplicates(
            Collection<ItemType> collection) {
        // Each call gets a fresh selector because the selector keeps the elements it has seen. For
        // example, [a,b,a,c,b] becomes [a,b,c].
        CollectionsUtil.filterCollection(collection,
                new DuplicateItemSelector<ItemType>());
    }

    private final static class DuplicateItemSelector<ItemType> implements
            ItemSelector<ItemType> {
        private final Collection<ItemType> itemsSeen = new HashSet<ItemType>();

        public boolean match(ItemType object) {
            // Checking before adding lets the first sighting pass and makes every later equal
            // element fail. Equality follows hashCode and equals.
            boolean result = !this.itemsSeen.contains(object);
            this.itemsSeen.add(object);
            return result;
        }
    }

    public static <ItemType> Collection<ItemType> selectItems(
            Collection<ItemType> collection, ItemSelector<ItemType> selector) {
        // Collects the matches into a new list and leaves the source unchanged.
        Collection<ItemType> result = new ArrayList<ItemType>();
        Iterator<ItemType> it = collection.iterator();
        while (it.hasNext()) {
            ItemType object = it.next();
            if (selector.match(object)) {
                result.add(object);
            }
        }

        return result;
    }

    public static <ItemType> void deleteFromCollection(
            Collection<ItemType> collection, ItemSelector<ItemType> selector) {
        // Negating the selector turns filterCollection's keep rule into a remove rule.
        filterCollection(collection, new NegatedItemSelector<ItemType>(selector));
    }

    static class NegatedItemSelector<ItemType> implements
            ItemSelector<ItemType> {

        private ItemSelector<ItemType> selector;

        NegatedItemSelector(ItemSelector<ItemType> selector) {
            this.selector = selector;
        }

        public boolean match(ItemType object) {
            return !this.selector.match(object);
        }
    }

    public static <T> T[] mergeArrays(T[] array1, T[] array2, Class<T> clazz) {
        // When one side is null or empty, the other argument itself is returned, not a copy. Two
        // nulls give null.
        if (array1 == null || array1.length == 0) {
            return array2;
        } else if (array2 == null || array2.length == 0) {
            return array1;
        }

        @SuppressWarnings("unchecked")
        T[] returnArray = (T[]) Array.newInstance(clazz, array1.length
                + array2.length);
        System.arraycopy(array1, 0, returnArray, 0, array1.length);
        // Lengths 2 and 3 give a length-5 array, with array2 starting at index 2.
        System.arraycopy(array2, 0, returnArray, array1.length, array2.length);
        return returnArray;
    }

    @SafeVarargs
    public static <T> T[] createArray(T... elements) {
        // Returns the varargs array as it is.
        return elements;
    }

    public static <T> Iterator<T> asIterator(final Enumeration<T> enumeration) {
        return new EnumerationIterator<T>(enumeration);
    }

    public static <T> Iterator<T> asIterator(Enumeration enumeration, Class<T> elemClass) {
        return new EnumerationIterator<T>(enumeration);
    }

    private static class EnumerationIterator<E> implements Iterator<E> {
        private final Enumeration<E> enumeration;

        public EnumerationIterator(Enumeration<E> enumeration) {
            this.enumeration = enumeration;
        }

        public boolean hasNext() {
            return enumeration.hasMoreElements();
        }

        public E next() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            return enumeration.nextElement();
        }

        public void remove() {
            throw new UnsupportedOperationException();
        }
    }

    public static <T> void forEach(Collection<T> collection, ForEachTask<T> task) {
        if (collection == null) {
            throw new IllegalArgumentException("collection may not be null");
        }
        if (task == null) {
            throw new IllegalArgumentException("task may not be null");
        }

        // A Break ends the loop without an error. Any other exception from the task propagates and
        // also stops the loop.
        for (T element: collection) {
            try {
                task.execute(element);
            } catch (ForEachTask.Break b) {
                break;
            }
        }
    }

    public static <T> void forEach(Collection<T> collection,
                                   ItemSelector<T> selector,
                                   ForEachTask<T> task) {
        // The task runs only on elements the selector matches, and a Break from it still stops the
        // loop.
        forEach(collection, new FilteredForEachTask<T>(selector, task));
    }

    /**
     * One shared instance; it holds no state, so every caller can share it.
     */
    public static final Enumeration EMPTY_ENUMERATION = new EmptyEnumeration();

    public static Enumeration emptyEnumeration() {
        return EMPTY_ENUMERATION;
    }

    private static class EmptyEnumeration implements Enumeration {

        public boolean hasMoreElements() {
            return false;
        }

        public Object nextElement() {
            throw new NoSuchElementException();
        }

    }
}
