/*
 * Keeps a reentrant read/write lock whose state is guarded by the object's own monitor: many
 * threads may hold read locks together, while one thread at a time holds the write lock, and only
 * when no read locks are held. Each readLock or writeLock call must be balanced by one unlock call
 * from the same thread. Blocked callers wait on the monitor, and unlock wakes them. A thread that
 * holds the write lock may also take read locks, but a thread holding a read lock cannot take the
 * write lock.
 */
package com.norvatro.util;

import org.apache.log4j.Category;

public class ReadWriteLock
{
  private static final Category logger = Category.getInstance(ReadWriteLock.class);

  private static final int WAIT_LOG_INTERVAL = 5000; // milliseconds

  private String name = null;

  /**
   * Read locks held by the calling thread. This lets writeLock refuse a reader and lets unlock
   * decide which kind of lock to release.
   */
  private ThreadLocal readLocksByThread = new ThreadLocal()
  {
    public Object initialValue()
    {
      return new Count();
    }
  };

  /**
   * Read locks held by all threads together. writeLocks counts the owner's nested write
   * acquisitions.
   */
  private int readLocks = 0;
  private int writeLocks = 0;
  private Thread writeLockedBy = null;

  public ReadWriteLock()
  {
  }

  public ReadWriteLock(String name)
  {
    this();

    this.name = name;
  }

  synchronized public void readLock() throws InterruptedException
  {
    if (logger.isDebugEnabled())
    {
      logger.debug(this + " -> acquiring readlock");
    }

    Thread me = Thread.currentThread();

    Count myReadLocks = (Count)readLocksByThread.get();

    // The write lock's owner takes a read lock at once. Waiting here would block forever on its
    // own write lock.
    if (writeLockedBy != me)
    {
      while (writeLocks > 0)
      {
        // The timed wait only lets a still-blocked thread log every WAIT_LOG_INTERVAL ms. The loop
        // rechecks the condition after each wakeup.
        wait(WAIT_LOG_INTERVAL);

        if (logger.isDebugEnabled() && writeLocks > 0)
        {
          logger.debug(this + " -> waiting for writelock(s) to be released");
        }
      }
    }

    readLocks++;
    myReadLocks.value++;

    if (logger.isDebugEnabled())
    {
      logger.debug(this + " -> acquired readlock");
    }
  }

  synchronized public void writeLock() throws InterruptedException
  {
    if (logger.isDebugEnabled())
    {
      logger.debug(this + " -> acquiring writelock");
    }

    Thread me = Thread.currentThread();

    Count myReadLocks = (Count)readLocksByThread.get();

    // Upgrading from read to write is refused. The caller would otherwise wait for its own read
    // lock to be released.
    if (myReadLocks.value > 0)
    {
      throw new IllegalStateException("Cannot acquire writelock, already acquired a readlock");
    }

    // A nested acquisition by the owner only increments writeLocks.
    if (writeLockedBy != me)
    {
      while (writeLocks > 0 || readLocks > 0)
      {
        wait(WAIT_LOG_INTERVAL);

        if (logger.isDebugEnabled() && (writeLocks > 0 || readLocks > 0))
        {
          logger.debug(this + " -> waiting for lock(s) to be released");
        }
      }

      writeLockedBy = me;
    }

    writeLocks++;

    if (logger.isDebugEnabled())
    {
      logger.debug(this + " -> acquired writelock");
    }
  }

  synchronized public void unlock()
  {
    if (logger.isDebugEnabled())
    {
      logger.debug(this + " -> unlocking");
    }

    Thread me = Thread.currentThread();

    Count myReadLocks = (Count)readLocksByThread.get();

    // A thread holding both kinds releases its read locks first, so the write lock is freed last.
    if (myReadLocks.value > 0)
    {
      myReadLocks.value--;
      readLocks--;
    }
    else
    {
      if (writeLockedBy == me && writeLocks > 0 && --writeLocks == 0)
      {
        writeLockedBy = null;
      }
    }

    if (logger.isDebugEnabled())
    {
      logger.debug(this + " -> unlocked");
    }

    // Both readers and writers may be waiting on different conditions, so every waiter is woken to
    // recheck its own condition.
    notifyAll();
  }

  public String toString()
  {
    StringBuffer s = new StringBuffer();

    if (name == null)
    {
      s.append(super.toString());
    }
    else
    {
      s.append(name);
    }

    s.append(": readLocks = ").append(readLocks);
    s.append(", writeLocks = ").append(writeLocks);
    s.append(", writeLockedBy = ").append(writeLockedBy);

    return s.toString();
  }

  private static class Count
  {
    public int value = 0;
  }
}
