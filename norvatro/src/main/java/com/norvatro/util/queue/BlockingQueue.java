package com.norvatro.util.queue;

import com.norvatro.util.ItemSelector;

import java.util.Collection;
import java.util.NoSuchElementException;

/**
 * <p>Extends the simple queue class to provide a thread safe
 * mechanism where reading threads wait on a notification until
 * data is available.</p>
 *
 * @see Queue
 */
public class BlockingQueue<E> extends SimpleQueue<E> implements Queue<E>
{
  /*
   *****************************************************
   * Members
   *****************************************************
   */

  protected boolean closed = false;

  /*
   *****************************************************
   * Public Methods
   *****************************************************
   */

  public synchronized void enqueue( E obj )
  {
    // Closing only blocks new items; items already queued can still be dequeued after close.
    if ( closed )
    {
      throw new QueueClosedException();
    }
    elements.addLast( obj );
    // One item was added, so waking a single waiting reader is enough.
    notify();
  }

  public synchronized E dequeue()
  {
    // A loop rather than an if, because a woken reader must recheck: another reader may have taken
    // the item first.
    while ( elements.size() <= 0 )
    {
      // closed is checked only while the queue is empty, so readers drain any remaining items
      // before they see the exception.
      if ( closed )
      {
        throw new QueueClosedException();
      }
      try
      {
        wait();
      }
      catch ( InterruptedException e )
      {
        Thread.currentThread().interrupt();
        throw new NoSuchElementException( "Interrupted while waiting for an item" );
      }
    }
    return elements.removeFirst();
  }

  public synchronized void close()
  {
    closed = true;
    // Wakes every waiting reader so each one sees closed and throws.
    notifyAll();
  }

  /**
   * Get the items which match the selector.  This is a slightly
   * 'looser' threadsafe call than for dequeue.
   */
  public synchronized Collection getItems( ItemSelector selector )
  {
    return super.getItems( selector );
  }

  /**
   * Remove the items which match the selector.  This is a slightly
   * 'looser' threadsafe call than for dequeue.
   */
  public synchronized boolean removeItems( ItemSelector selector )
  {
    return super.removeItems( selector );
  }
}
