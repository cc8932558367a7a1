package com.norvatro.util.queue;

/**
 * Thrown when an item is added to a closed queue, or when a reader waits on one.
 */
public class QueueClosedException extends RuntimeException
{
}
