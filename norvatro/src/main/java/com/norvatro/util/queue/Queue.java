package com.norvatro.util.queue;

import com.norvatro.util.ItemSelector;

import java.util.Collection;
import java.util.NoSuchElementException;

/**
 * <p>A Queue is a simple data collection into which items added 'first'
 * will be removed 'first'.</p>
 */
public interface Queue<E>
{
  /**
   * Add an object to the end of the queue.
   */
  void enqueue( E obj );

  /**
   * Remove the next object from the queue.
   */
  E dequeue() throws NoSuchElementException;

  /**
   * Return the next object but do not remove it from the queue.
   */
  E peek();

  /**
   * Get the size of the queue.
   */
  int size();

  /**
   * Return a collection (possibly empty) of those items which match the
   * given selector.  This is an efficient mechanism by which, for example,
   * all items associated with a particular criterion can be extracted from
   * the queue.
   *
   * @see ItemSelector
   */
  Collection getItems( ItemSelector selector );

  /**
   * Remove all items which match the given selector.  This is a simple
   * mechanism for removing a subset of items in the queue.
   *
   * @see ItemSelector
   */
  boolean removeItems( ItemSelector selector );

  /**
   * Remove an individual item.
   */
  boolean remove( E obj );
}
