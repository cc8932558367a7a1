/*
 * Keeps elements in a TreeSet ordered by priority and then by insertion id, and iterates over the
 * bare elements in that order. Each add takes a fresh id from lastId, so no two entries compare
 * equal and the same element can be held more than once. The ascending flag, fixed at
 * construction, reverses the whole order.
 */
package com.norvatro.util;

import java.util.Iterator;
import java.util.TreeSet;

public class PrioritizedSet<E> implements Iterable<E>, Cloneable {
    public static final int DEFAULT_PRIORITY = 0;

    private TreeSet<PrioritizedItem> itemSet = new TreeSet<PrioritizedItem>();

    private boolean ascending;
    /**
     * Incremented before each use, so the first id handed out is 2.
     */
    private int lastId = 1;

    public PrioritizedSet() {
        this(false);
    }

    public PrioritizedSet(boolean ascending) {
        this.ascending = ascending;
    }

    public void add(E element) {
        add(element, DEFAULT_PRIORITY);
    }

    public void add(E element, int priority) {
        this.itemSet.add(new PrioritizedItem(element, priority, ++this.lastId));
    }

    public boolean remove(E element) {
        Iterator<PrioritizedItem> it = this.itemSet.iterator();
        while (it.hasNext()) {
            PrioritizedItem item = it.next();
            // Removes only the first equal element in iteration order. Copies of it that were
            // added separately stay in the set.
            if (item.value.equals(element)) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    public int size() {
        return this.itemSet.size();
    }

    public Iterator<E> iterator() {
        return new PrioritizedItemIterator(this.itemSet.iterator());
    }

    public PrioritizedSet<E> clone() {
        PrioritizedSet<E> clone;

        try {
            clone = (PrioritizedSet<E>) super.clone();
            // The TreeSet clone is shallow, so both sets hold the same item objects but add and
            // remove items independently.
            clone.itemSet = (TreeSet<PrioritizedItem>) this.itemSet.clone();
            clone.ascending = this.ascending;
            clone.lastId = this.lastId;
        } catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
        return clone;
    }


    private class PrioritizedItem implements Comparable<PrioritizedItem> {
        final E value;
        final int priority;
        final int id;

        private PrioritizedItem(E value, int priority, int id) {
            this.value = value;
            this.priority = priority;
            this.id = id;
        }

        public int compareTo(PrioritizedItem other) {
            // When ascending is set, swapping the operands reverses the order. The helper's result
            // is negated, and priorities are compared before ids, so equal priorities are ordered
            // by insertion.
            PrioritizedItem objA = PrioritizedSet.this.ascending ? other : this;
            PrioritizedItem objB = PrioritizedSet.this.ascending ? this : other;
            if (objA.priority != objB.priority) {
                return -ComparatorHelper.compare(objA.priority, objB.priority);
            } else {
                return -ComparatorHelper.compare(objA.id, objB.id);
            }
        }

        public boolean equals(Object obj) {
            return this.id == ((PrioritizedItem) obj).id;
        }

        public int hashCode() {
            return this.priority;
        }
    }


    private class PrioritizedItemIterator implements Iterator<E> {
        private Iterator<PrioritizedItem> iterator;

        private PrioritizedItemIterator(Iterator<PrioritizedItem> iterator) {
            this.iterator = iterator;
        }

        public void remove() {
            // Iteration is read-only; changes go through add and remove.
            throw new UnsupportedOperationException();
        }

        public boolean hasNext() {
            return this.iterator.hasNext();
        }

        public E next() {
            return this.iterator.next().value;
        }
    }
}
