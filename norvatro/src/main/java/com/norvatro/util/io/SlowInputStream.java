package com.norvatro.util.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A stream that sleeps in proportion to the bytes read through it.
 */
public class SlowInputStream extends FilterInputStream {

  private SlowLinkSimulator slowLink;

  public SlowInputStream(InputStream in, int delayBytes, int delayTime) {
    super(in);
    this.slowLink = new SlowLinkSimulator(delayBytes, delayTime);
  }

  @Override
  public int read() throws IOException {
    int result = super.read();
    // The end of stream, when read returns -1, is not counted.
    if (result != -1) {
      slowLink.pump(1);
    }
    return result;
  }

  @Override
  public int read(byte[] b, int off, int len) throws IOException {
    int result = super.read(b, off, len);
    // At end of stream read returns -1, which is not counted.
    if (result > 0) {
      slowLink.pump(result);
    }
    return result;
  }

  /**
   * Simulates slow links by pausing in proportion to the amount of data that passes through.
   */
  public static class SlowLinkSimulator {

    private int delayBytes;

    private int delayTime;

    private int currentBytes;

    private int totalBytes;

    public SlowLinkSimulator(int delayBytes, int delayTime) {
      this.delayBytes = delayBytes;
      this.delayTime = delayTime;
    }

    /**
     * Copies only the settings. Both byte counters start at zero.
     */
    public SlowLinkSimulator(SlowLinkSimulator that) {
      this.delayBytes = that.delayBytes;
      this.delayTime = that.delayTime;
    }

    public int getTotalBytes() {
      return this.totalBytes;
    }

    /**
     * Sleeps delayTime ms for each whole delayBytes pending and keeps the remainder. With 1000 and
     * 50, 2500 pending bytes sleep 100 ms and keep 500.
     */
    public void pump(int bytes) {
      totalBytes += bytes;

      // if delay bytes is 0, then don't slow the link.
      if (delayBytes == 0) {
        return;
      }

      currentBytes += bytes;

      // Exactly delayBytes pending does not pause yet.
      if (currentBytes > delayBytes) {
        int delaysize = currentBytes / delayBytes;
        // Widened to long before multiplying so a large product does not overflow int.
        long delay = (long)delaysize * delayTime;

        currentBytes = currentBytes % delayBytes;
        try {
          // An interrupt ends the pause early, and the read carries on with the interrupt status
          // kept.
          Thread.sleep(delay);
        } catch (InterruptedException ie) {
          Thread.currentThread().interrupt();
        }
      }
    }

    public int getCurrentBytes() {
      return this.currentBytes;
    }

    public void setCurrentBytes(int currentBytes) {
      this.currentBytes = currentBytes;
    }
  }

}
