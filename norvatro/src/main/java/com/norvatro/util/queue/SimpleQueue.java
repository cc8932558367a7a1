/*
 * First-in first-out queue held in a LinkedList, with no synchronization of its own: enqueue
 * appends at the tail and dequeue takes from the head. The selector methods walk the list in queue
 * order, and remove is built on removeItems. The elements list is protected so that subclasses can
 * lock around it and reuse these methods.
 */
package com.norvatro.util.queue;

import com.norvatro.util.ItemSelector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.NoSuchElementException;

/**
 * <p>A simple, not ThreadSafe implementation of the interface.</p>
 */
public class SimpleQueue<E> implements Queue<E>
{
  /*
   *****************************************************
   * Members
   *****************************************************
   */

  protected LinkedList<E> elements = new LinkedList<E>();

  /*
   *****************************************************
   * Public Methods
   *****************************************************
   */

  public E dequeue() throws NoSuchElementException
  {
    // An empty queue makes removeFirst throw NoSuchElementException, whereas peek returns null.
    return elements.removeFirst();
  }

  public void enqueue( E obj )
  {
    elements.addLast( obj );
  }

  public E peek()
  {
    if ( elements.size() == 0 )
    {
      // A null return is the same whether the queue is empty or its head is a stored null.
      return null;
    }
    return elements.getFirst();
  }

  public int size()
  {
    return elements.size();
  }

  public Collection getItems( ItemSelector selector )
  {
    // The result is a new list, and the matched items stay in the queue.
    Collection<E> result = new ArrayList<E>();
    Iterator<E> i = elements.iterator();
    while ( i.hasNext() )
    {
      E obj = i.next();
      if ( selector.match( obj ) )
      {
        result.add( obj );
      }
    }
    return result;
  }

  public boolean removeItems( ItemSelector selector )
  {
    boolean changed = false;
    Iterator<E> i = elements.iterator();
    while ( i.hasNext() )
    {
      E obj = i.next();
      if ( selector.match( obj ) )
      {
        // Removing through the iterator keeps the traversal valid while the list shrinks.
        i.remove();
        changed = true;
      }
    }
    return changed;
  }

  public boolean remove(final E item)
  {
	  // Every equal element is removed, not only the first: [a, b, a] after remove(a) is [b], and
	  // the call returns true.
	  return removeItems(new ItemSelector() {
		  @Override
		  public boolean match(Object obj) {
			  return obj.equals(item);
		  }
	  });
  }
}
