/*
 * Checks StringListBuilder joining and the HexUtil encode/decode round trip.
 */
package com.norvatro.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norvatro.util.hex.HexUtil;

import org.junit.Test;

public class TextTest
{
  @Test
  public void buildsSeparatedLists()
  {
    StringListBuilder builder = new StringListBuilder();
    assertTrue(builder.isEmpty());
    // A null string is skipped: it adds no text and does not count toward size. The int is
    // appended as its text, and the default separator is ", ".
    builder.append("a").append((String) null).append(2);
    assertEquals("a, 2", builder.toString());
    assertEquals(2, builder.size());
    assertEquals("x/y", new StringListBuilder("/").append("x").append("y").toString());
  }

  @Test
  public void hexEncodesAndDecodes()
  {
    // Each byte becomes two upper-case hex digits, separated by single spaces, and -1 becomes FF.
    // decode reverses this, and an empty string gives an empty array.
    byte[] bytes = { 1, 10, 100, 6, -1 };
    assertEquals("01 0A 64 06 FF", HexUtil.encode(bytes));
    assertArrayEquals(bytes, HexUtil.decode("01 0A 64 06 FF"));
    assertArrayEquals(new byte[0], HexUtil.decode(""));
  }

  @Test(expected = NumberFormatException.class)
  public void hexRefusesNonHex()
  {
    // A character outside the hex digits throws NumberFormatException.
    HexUtil.decode("0G");
  }
}
