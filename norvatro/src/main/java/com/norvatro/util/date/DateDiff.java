/*
 * Splits the time from start to end into days, hours, minutes, seconds and milliseconds, all
 * computed once in the constructor and read back through the getters.
 */
package com.norvatro.util.date;

import java.util.Calendar;
import java.util.Date;

/**
 * 
 * A simple date difference calculator
 * 
 */

public class DateDiff {

  private int days;

  private int hours;

  private int minutes;

  private int seconds;

  private int milliseconds;

  private int SECOND = 1000;

  private int MINUTE = 60 * SECOND;

  private int HOUR = 60 * MINUTE;

  private int DAY = 24 * HOUR;

  public DateDiff(Date start, Date end) {

    Date diff = new Date(end.getTime() - start.getTime());

    Calendar cal = Calendar.getInstance();

    cal.setTime(diff);

    long remaining = cal.getTimeInMillis();

    // Each unit takes the whole count left in the remaining milliseconds and then subtracts it:
    // 90061001 ms gives 1 day, 1 hour, 1 minute, 1 second and 1 millisecond.
    days = (int) (remaining / DAY);

    // The long cast keeps the product from overflowing int once the span reaches 25 days.
    remaining -= (long) days * DAY;

    hours = (int) (remaining / HOUR);

    remaining -= (long) hours * HOUR;

    minutes = (int) (remaining / MINUTE);

    remaining -= (long) minutes * MINUTE;

    seconds = (int) (remaining / SECOND);

    milliseconds = (int) remaining - seconds * SECOND;

  }

  public int getDays() {

    return days;

  }

  public int getHours() {

    return hours;

  }

  public int getMinutes() {

    return minutes;

  }

  public int getSeconds() {

    return seconds;

  }

  public int getMilliseconds() {

    return milliseconds;

  }

}
