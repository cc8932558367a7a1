/*
 * Checks that DateDiff splits an interval of more than thirty days into days, hours, minutes,
 * seconds and milliseconds.
 */
package com.norvatro.util.date;

import static org.junit.Assert.assertEquals;

import java.util.Date;

import org.junit.Test;

public class DateDiffTest {

  @Test
  public void splitsMoreThanThirtyDays() {
    // 30 days, 1 h, 2 min, 3 s and 4 ms give 2595723004 ms. That is above Integer.MAX_VALUE, hence
    // the long arithmetic. Days are not folded into months.
    long millis = ((((30L * 24 + 1) * 60 + 2) * 60) + 3) * 1000 + 4;
    DateDiff diff = new DateDiff(new Date(1000), new Date(1000 + millis));

    assertEquals(30, diff.getDays());
    assertEquals(1, diff.getHours());
    assertEquals(2, diff.getMinutes());
    assertEquals(3, diff.getSeconds());
    assertEquals(4, diff.getMilliseconds());
  }
}
