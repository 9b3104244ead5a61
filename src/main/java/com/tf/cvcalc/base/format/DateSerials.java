package com.tf.cvcalc.base.format;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Converts spreadsheet date serials (days, the fraction being the time of day) to calendars and
 * back. In the 1900 system day 1 is 1900-01-01 and day 60 is the 1900-02-29 that a spreadsheet
 * counts although it never was, so from day 61 (1900-03-01) on the serials run one ahead. In the
 * 1904 system day 0 is 1904-01-01. Calendars are in UTC.
 */
public class DateSerials {
  private static final double MS_PER_DAY = 86400000.0;
  /** Day 0 of the 1900 system from 1900-03-01 on, 1899-12-30, in days since 1970-01-01. */
  private static final int EPOCH_1900 = -25569;
  /** Day 0 of the 1904 system, 1904-01-01, in days since 1970-01-01. */
  private static final int EPOCH_1904 = -24107;
  /** The last serial of the 1900 system, 9999-12-31. */
  private static final double MAX_1900 = 2958465;

  /**
   * @throws FormatException for a serial before the first day or after 9999-12-31
   */
  public static Calendar toCalendar(boolean is1904, double serial) throws FormatException {
    // The 1904 system starts 1462 days later, so its last serial is 2958465 - 1462 = 2957003.
    double max = is1904 ? MAX_1900 - 1462 : MAX_1900;
    // The negated test rejects NaN as well. Using max + 1 lets a time of day on the last day
    // through.
    if (!(serial >= 0 && serial < max + 1))
      throw new FormatException("Date serial out of range: " + serial);
    // Serials below 61 come before the leap day that never was, so their day 0 is one day later.
    // Serial 1 plus -25568 gives 1900-01-01.
    double days = serial + (is1904 ? EPOCH_1904 : serial < 61 ? EPOCH_1900 + 1 : EPOCH_1900);
    Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
    // Rounding to whole milliseconds keeps a fraction such as 0.5 from landing a millisecond
    // short.
    cal.setTimeInMillis(Math.round(days * MS_PER_DAY));
    return cal;
  }

  public static double toSerial(boolean is1904, Calendar cal) {
    double days = cal.getTimeInMillis() / MS_PER_DAY;
    if (is1904)
      return days - EPOCH_1904;
    double serial = days - EPOCH_1900;
    // This is the inverse of the shift in toCalendar. A calendar date never maps to the whole
    // serial 60.
    return serial < 61 ? serial - 1 : serial;
  }

  /** @throws FormatException as {@link #toCalendar} */
  public static int getYear(boolean is1904, double serial) throws FormatException {
    return toCalendar(is1904, serial).get(Calendar.YEAR);
  }

  /** @return the month, 1 to 12 */
  public static int getMonth(boolean is1904, double serial) throws FormatException {
    // Calendar.MONTH counts from 0.
    return toCalendar(is1904, serial).get(Calendar.MONTH) + 1;
  }
}
