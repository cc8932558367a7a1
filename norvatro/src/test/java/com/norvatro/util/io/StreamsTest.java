/*
 * Checks that SlowInputStream passes bytes through unchanged, how SlowLinkSimulator counts pumped
 * bytes, and that StringInputStream yields a string's bytes.
 */
package com.norvatro.util.io;

import static org.junit.Assert.assertEquals;

import com.norvatro.util.io.SlowInputStream.SlowLinkSimulator;

import java.io.ByteArrayInputStream;

import org.apache.commons.io.IOUtils;
import org.junit.Test;

public class StreamsTest {

  @Test
  public void slowStreamPassesBytesIntact() throws Exception {
    // The byte cast wraps every 256 values, giving a repeating pattern where a lost or shifted
    // byte would show.
    byte[] data = new byte[5000];
    for (int i = 0; i < data.length; i++) {
      data[i] = (byte) i;
    }
    // Reads one byte alone and then the rest in bulk, covering both read paths.
    SlowInputStream in = new SlowInputStream(new ByteArrayInputStream(data), 1000, 1);
    assertEquals(data[0], (byte) in.read());
    byte[] rest = IOUtils.toByteArray(in);
    assertEquals(data.length - 1, rest.length);
    assertEquals(data[4999], rest[4998]);
  }

  @Test
  public void slowLinkKeepsTheRemainderPending() {
    // With an allowance of 1000, pumping 1000 and then 1500 leaves 500 as current bytes, the part
    // beyond the last full 1000 of the 2500 total.
    SlowLinkSimulator link = new SlowLinkSimulator(1000, 1);
    link.pump(1000);
    assertEquals(1000, link.getCurrentBytes());
    link.pump(1500);
    assertEquals(500, link.getCurrentBytes());
    assertEquals(2500, link.getTotalBytes());

    // The copy starts with a zero total. A first argument of 0 keeps nothing pending but still
    // counts the total.
    SlowLinkSimulator copy = new SlowLinkSimulator(link);
    assertEquals(0, copy.getTotalBytes());
    SlowLinkSimulator unthrottled = new SlowLinkSimulator(0, 1000);
    unthrottled.pump(5000);
    assertEquals(0, unthrottled.getCurrentBytes());
    assertEquals(5000, unthrottled.getTotalBytes());
  }

  @Test
  public void stringStreamReadsTheStringsBytes() throws Exception {
    // The string's bytes, decoded as US-ASCII, give back the original text.
    assertEquals("text", IOUtils.toString(new StringInputStream("text"), "US-ASCII"));
  }
}
