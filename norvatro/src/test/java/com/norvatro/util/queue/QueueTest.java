/*
 * Exercises the queue types: SimpleQueue's first-in-first-out order and selector-based lookup and
 * removal, BlockingQueue and TimedBlockingQueue handing items to a reader thread blocked in
 * dequeue, close waking that reader with QueueClosedException and refusing new items, items left
 * at close still draining, and TimedBlockingQueue's average lifetime. The helper waitingReader
 * starts a thread that puts either the dequeued item or the thrown Throwable into a shared
 * AtomicReference. It then polls until that thread is waiting, so the test's next call happens
 * while the reader is blocked.
 */
package com.norvatro.util.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norvatro.util.ItemSelector;

import java.util.Arrays;
import java.util.NoSuchElementException;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class QueueTest
{
  /**
   * Selects items beginning with "a". With the four items enqueued below it picks "a1" and "a2",
   * in queue order.
   */
  private static final ItemSelector<String> STARTS_WITH_A = new ItemSelector<String>()
  {
    public boolean match( String item )
    {
      return item.startsWith( "a" );
    }
  };

  /** Starts a reader and returns once it waits on the queue. */
  private static Thread waitingReader( final Queue<?> queue, final AtomicReference<Object> result )
      throws InterruptedException
  {
    Thread reader = new Thread()
    {
      public void run()
      {
        try
        {
          result.set( queue.dequeue() );
        }
        catch ( Throwable t )
        {
          // Storing the Throwable lets the test check for QueueClosedException with instanceof
          // after join, instead of the exception dying on the reader thread.
          result.set( t );
        }
      }
    };
    reader.start();
    // Polls at most 500 times, 10 ms apart, so about 5 s. If the reader never reaches WAITING, the
    // helper returns anyway, and the later assertion on result fails rather than the loop hanging.
    for ( int i = 0; i < 500 && reader.getState() != Thread.State.WAITING; i++ )
    {
      Thread.sleep( 10 );
    }
    return reader;
  }

  @Test
  public void simpleQueueIsFirstInFirstOut()
  {
    SimpleQueue<String> queue = new SimpleQueue<String>();
    assertNull( queue.peek() );
    for ( String item : new String[] { "a1", "b", "a2", "c" } )
    {
      queue.enqueue( item );
    }
    assertEquals( "a1", queue.peek() );
    assertEquals( Arrays.asList( "a1", "a2" ), queue.getItems( STARTS_WITH_A ) );
    // The first call removes "a1" and "a2" and returns true. The second finds nothing left to
    // match and returns false, leaving "b" and "c".
    assertTrue( queue.removeItems( STARTS_WITH_A ) );
    assertFalse( queue.removeItems( STARTS_WITH_A ) );
    assertTrue( queue.remove( "c" ) );
    assertEquals( 1, queue.size() );
    assertEquals( "b", queue.dequeue() );
    try
    {
      queue.dequeue();
      // Reached only if dequeue returned normally; an empty SimpleQueue must throw
      // NoSuchElementException instead.
      throw new AssertionError( "dequeued from an empty queue" );
    }
    catch ( NoSuchElementException expected )
    {
    }
  }

  @Test
  public void blockingQueueHandsItemsToWaitingReaders() throws Exception
  {
    BlockingQueue<String> queue = new BlockingQueue<String>();
    AtomicReference<Object> result = new AtomicReference<Object>();
    Thread reader = waitingReader( queue, result );
    queue.enqueue( "item" );
    // The 5 s limit keeps a reader that never wakes from hanging the test; result would then still
    // be null and the assertion fails.
    reader.join( 5000 );
    assertEquals( "item", result.get() );
  }

  @Test
  public void closeWakesWaitingReaderAndRefusesItems() throws Exception
  {
    BlockingQueue<String> queue = new BlockingQueue<String>();
    AtomicReference<Object> result = new AtomicReference<Object>();
    Thread reader = waitingReader( queue, result );
    queue.close();
    reader.join( 5000 );
    assertTrue( result.get() instanceof QueueClosedException );
    try
    {
      queue.enqueue( "late" );
      throw new AssertionError( "enqueued on a closed queue" );
    }
    catch ( QueueClosedException expected )
    {
    }
  }

  /**
   * The timeout turns a dequeue that blocks on a closed, empty queue into a failure instead of a
   * hang.
   */
  @Test( timeout = 5000 )
  public void closedQueuesDrainThenRefuseLateReaders()
  {
    BlockingQueue<String> queue = new BlockingQueue<String>();
    TimedBlockingQueue timed = new TimedBlockingQueue();
    queue.enqueue( "left" );
    timed.enqueue( "left" );
    // Closing happens after enqueue. The remaining "left" is still dequeued from each queue, and
    // only the next dequeue on the now empty closed queue throws.
    queue.close();
    timed.close();
    assertEquals( "left", queue.dequeue() );
    assertEquals( "left", timed.dequeue() );
    for ( Queue<?> closed : new Queue<?>[] { queue, timed } )
    {
      try
      {
        closed.dequeue();
        throw new AssertionError( "dequeued from a closed empty queue" );
      }
      catch ( QueueClosedException expected )
      {
      }
    }
  }

  @Test
  public void timedQueueAveragesLifetimes() throws Exception
  {
    TimedBlockingQueue queue = new TimedBlockingQueue();
    // With nothing dequeued yet, the average is 0 rather than a division by zero.
    assertEquals( 0, queue.getAverageLifetime() );
    queue.enqueue( "a" );
    queue.enqueue( "b" );
    long start = System.currentTimeMillis();
    // Loops on the wall clock rather than trusting one sleep, so both items have waited at least
    // 20 ms before dequeue, making the average at least 20.
    while ( System.currentTimeMillis() - start < 20 )
    {
      Thread.sleep( 5 );
    }
    assertEquals( "a", queue.dequeue() );
    assertEquals( "b", queue.dequeue() );
    assertTrue( queue.getAverageLifetime() >= 20 );

    AtomicReference<Object> result = new AtomicReference<Object>();
    // The drained timed queue is reused to show that its close also wakes a blocked reader.
    Thread reader = waitingReader( queue, result );
    queue.close();
    reader.join( 5000 );
    assertTrue( result.get() instanceof QueueClosedException );
  }
}
