package com.norvatro.util.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class QueueTest
{
  @Test
  public void closeWakesWaitingReader() throws Exception
  {
    final BlockingQueue<String> queue = new BlockingQueue<String>();
    final AtomicReference<Throwable> thrown = new AtomicReference<Throwable>();
    Thread reader = new Thread()
    {
      public void run()
      {
        try
        {
          queue.dequeue();
        }
        catch ( Throwable t )
        {
          thrown.set( t );
        }
      }
    };
    reader.start();
    for ( int i = 0; i < 500 && reader.getState() != Thread.State.WAITING; i++ )
    {
      Thread.sleep( 10 );
    }
    queue.close();
    reader.join( 5000 );
    assertTrue( thrown.get() instanceof QueueClosedException );
  }
}
