package com.norvatro.util.queue;

import java.util.NoSuchElementException;

/**
 * <p>Extends the basic blocking queue to collect statistics about how
 * long objects live on the queue.</p>
 */
public class TimedBlockingQueue extends BlockingQueue
{
  /*
   *****************************************************
   * Members
   *****************************************************
   */

  private long totalTime = 0;
  private int objectCount = 0;

  /*
   *****************************************************
   * Public Methods
   *****************************************************
   */

  public synchronized void enqueue( Object obj )
  {
    if ( closed )
    {
      throw new QueueClosedException();
    }
    // Each item is wrapped so its enqueue time travels with it; dequeue relies on every element
    // being a QueueObjectTimer when it casts.
    elements.addLast( new QueueObjectTimer( obj ) );
    notify();
  }

  public synchronized Object dequeue()
  {
    while ( elements.size() <= 0 )
    {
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
    QueueObjectTimer qot = (QueueObjectTimer) elements.removeFirst();
    // The lifetime is taken at removal, in milliseconds: enqueued at 1000 and dequeued at 1250
    // adds 250.
    totalTime += qot.getLifetime();
    objectCount++;
    return qot.getObject();
  }

  public long getAverageLifetime()
  {
    // Integer division truncates: three items totalling 1000 ms give 333. Before the first
    // dequeue there is nothing to average, and 0 is returned.
    return objectCount == 0 ? 0 : totalTime / objectCount;
  }

  /*
   *****************************************************
   * Implementation
   *****************************************************
   */

  static class QueueObjectTimer
  {

    private Object obj;
    private long startTime;

    /**
     * Hide the constructor.
     */
    QueueObjectTimer( Object obj )
    {
      this.obj = obj;
      // This is wall-clock time, so a system clock change alters measured lifetimes.
      this.startTime = System.currentTimeMillis();
    }

    public Object getObject()
    {
      return obj;
    }

    public long getLifetime()
    {
      return System.currentTimeMillis() - startTime;
    }
  }
}
