/*
 * Checks JavaVersion parsing of old "1.x" and newer version strings, part-by-part comparison, and
 * equality.
 */
package com.norvatro.util.java;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class JavaVersionTest {

  private static void assertParts(String version, int major, int minor, int feature, int update) {
    JavaVersion parsed = new JavaVersion(version);
    assertEquals(major, parsed.getMajor());
    assertEquals(minor, parsed.getMinor());
    assertEquals(feature, parsed.getFeature());
    assertEquals(update, parsed.getUpdate());
  }

  @Test
  public void parsesOldAndNewForms() {
    // "_" or "u" introduces the update number. Suffixes such as "-ea" or "_b01" leave the update
    // at 0. In "17.0.15" the third number becomes feature, and parts not given are 0.
    assertParts("1.6.0_31", 1, 6, 0, 31);
    assertParts("1.8.0-ea", 1, 8, 0, 0);
    assertParts("1.7.0_b01", 1, 7, 0, 0);
    assertParts("17.0.15", 17, 0, 15, 0);
    assertParts("1.7.0u7", 1, 7, 0, 7);
    assertParts("21", 21, 0, 0, 0);
    assertParts("9.1-ea", 9, 1, 0, 0);
    // toString of the running version reproduces the java.version property exactly.
    assertEquals(System.getProperty("java.version"), JavaVersion.CURRENT_VERSION.toString());
  }

  @Test
  public void comparesPartByPart() {
    JavaVersion old = new JavaVersion("1.6.0_31");
    // Parts compare as numbers, major first, so update 31 beats 4 and 17 beats 1.
    assertTrue(old.compareTo(new JavaVersion("1.6.0_4")) > 0);
    assertTrue(old.compareTo(new JavaVersion("1.8.0-ea")) < 0);
    assertTrue(new JavaVersion("17.0.15").compareTo(new JavaVersion("1.8.0_402")) > 0);

    // compareTo ignores the "-ea" suffix but equals does not. equals also accepts a String with
    // the same text.
    assertEquals(0, new JavaVersion("1.8.0").compareTo(new JavaVersion("1.8.0-ea")));
    assertFalse(new JavaVersion("1.8.0").equals(new JavaVersion("1.8.0-ea")));
    assertTrue(new JavaVersion("1.8.0").equals("1.8.0"));
  }
}
