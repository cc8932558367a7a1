/*
 * Checks IP parsing of wildcard and CIDR forms, containment, conversions between long, string and
 * octet forms, rejection of malformed input, and IPList matching.
 */
package com.norvatro.util.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IPTest {

  @Test
  public void matchesWildcardsAndMasks() {
    // Each "*" octet becomes a zero byte of the mask, so 10.1.*.* gets 0xFFFF0000, and contains
    // compares only the masked bits.
    IP wildcard = new IP("10.1.*.*");
    assertEquals(0xFFFF0000L, wildcard.getMask());
    assertTrue(wildcard.contains(new IP("10.1.200.3")));
    assertFalse(wildcard.contains(new IP("10.2.0.1")));

    assertEquals(0xFFFFFF00L, new IP("192.168.1.0/24").getMask());
    assertEquals(new IP("192.168.1.0/24"), new IP("192.168.1.0/255.255.255.0"));
    assertTrue(new IP("192.168.1.0/24").contains(new IP("192.168.1.77")));
    assertTrue(new IP("0.0.0.0/0").contains(new IP("8.8.8.8")));
    // The octet-array form gets a full mask, matching only that address.
    assertTrue(new IP(new short[] { 10, 0, 0, 1 }).contains(new IP("10.0.0.1")));
  }

  @Test
  public void convertsBetweenFormsOfAnAddress() {
    // 10 x 2^24 + 1 = 167772161.
    assertEquals(167772161L, IP.shortsToLong(new short[] { 10, 0, 0, 1 }));
    // Missing octets count as zero: "192.168" gives 0xC0A80000.
    assertEquals(0xC0A80000L, IP.stringToLong("192.168"));
    assertEquals("192.168.0.1", IP.longToString(0xC0A80001L));
    // Splits into 4 octets, highest first.
    assertArrayEquals(new short[] { 192, 168, 0, 1 }, IP.longToShorts(0xC0A80001L, 4));
  }

  @Test
  public void refusesMalformedAddresses() {
    // In order: octet above 255, empty octet, five octets, a letter, "*" mixed with digits, prefix
    // above 32, non-numeric prefix, two slashes.
    String[] malformed = { "256.0.0.1", "1..2.3", "1.2.3.4.5", "1.2.3.a", "1.2*.3.4", "1.2.3.4/33", "1.2.3.4/x",
        "1.2.3.4/8/8" };
    for (String ip : malformed) {
      try {
        new IP(ip);
        throw new AssertionError(ip + " accepted");
      }
      catch (IllegalArgumentException expected) {
      }
    }
  }

  @Test
  public void listAllowsAnyMatchingPattern() {
    IPList allowed = new IPList();
    allowed.add("10.*.*.*");
    allowed.add("192.168.1.0/24");
    // An unparseable pattern is accepted by add without an exception and matches nothing. contains
    // is true when any pattern matches.
    allowed.add("not an address");

    assertTrue(allowed.contains(new IP("10.20.30.40")));
    assertTrue(allowed.contains(new IP("192.168.1.9")));
    assertFalse(allowed.contains(new IP("192.168.2.9")));
  }
}
