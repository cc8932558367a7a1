/*
 * Checks ReadWriteLock sharing rules using helper threads that take and immediately release the
 * lock. Read holds are shared, a writer waits until all readers leave, the write holder may also
 * read, and a reader may not upgrade. Each check uses whether a helper thread has finished as its
 * signal.
 */
package com.norvatro.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ReadWriteLockTest
{
  /**
   * The thread ends only after it has acquired and released the lock, so isAlive after a bounded
   * join shows whether it is still blocked. An interrupt ends it silently.
   */
  private static Thread locking( final ReadWriteLock lock, final boolean write )
  {
    Thread thread = new Thread()
    {
      public void run()
      {
        try
        {
          if ( write )
          {
            lock.writeLock();
          }
          else
          {
            lock.readLock();
          }
          lock.unlock();
        }
        catch ( InterruptedException e )
        {
        }
      }
    };
    thread.start();
    return thread;
  }

  @Test
  public void readersShareAndWriterWaits() throws Exception
  {
    ReadWriteLock lock = new ReadWriteLock( "test" );
    lock.readLock();

    // A second reader gets in while the main thread holds a read lock.
    Thread reader = locking( lock, false );
    reader.join( 5000 );
    assertFalse( reader.isAlive() );

    Thread writer = locking( lock, true );
    // Polls for up to about five seconds (500 x 10 ms) until the writer is in a timed wait. The
    // loop ends either way; only the isAlive check that follows asserts anything.
    for ( int i = 0; i < 500 && writer.getState() != Thread.State.TIMED_WAITING; i++ )
    {
      Thread.sleep( 10 );
    }
    assertTrue( writer.isAlive() );
    // Releasing the last read hold lets the waiting writer through.
    lock.unlock();
    writer.join( 5000 );
    assertFalse( writer.isAlive() );
  }

  @Test
  public void writerMayReadButReaderMayNotUpgrade() throws Exception
  {
    ReadWriteLock lock = new ReadWriteLock();
    // The write holder may also take a read hold, and each acquisition needs its own unlock.
    lock.writeLock();
    lock.readLock();
    lock.unlock();
    lock.unlock();

    // Asking for the write lock while holding only a read lock throws IllegalStateException
    // instead of blocking. A fresh writer getting in afterwards shows that the failed attempt left
    // no hold behind.
    lock.readLock();
    try
    {
      lock.writeLock();
      throw new AssertionError( "upgrade allowed" );
    }
    catch ( IllegalStateException expected )
    {
    }
    lock.unlock();

    Thread writer = locking( lock, true );
    writer.join( 5000 );
    assertFalse( writer.isAlive() );
  }
}
