package com.tf.cvcalc.view.chart.ctrl.util;

import com.tf.cvcalc.base.format.DateSerials;
import com.tf.cvcalc.base.format.FormatException;

import java.util.Calendar;

/**
 * Date steps of a date axis: 0 days, 1 months, 2 years.
 */
public final class AxisDateUtil {

  private AxisDateUtil() {
  }

  /**
   * Floors a date serial to the start of its unit: the day, the first of the month or the first
   * of January. A serial that is not a date comes back unchanged.
   */
  public static double floorToUnit(double serial, short unit, boolean is1904) {
    // Days need no calendar, because flooring already drops the time of day.
    if (unit == 0) {
      return Math.floor(serial);
    }
    try {
      // The time of day is dropped before the calendar is built, so only the day and month fields
      // are changed.
      Calendar cal = DateSerials.toCalendar(is1904, Math.floor(serial));
      cal.set(Calendar.DAY_OF_MONTH, 1);
      if (unit == 2) {
        cal.set(Calendar.MONTH, Calendar.JANUARY);
      }
      return DateSerials.toSerial(is1904, cal);
    } catch (FormatException e) {
      // A serial that the calendar conversion rejects comes back unfloored, with its time of day.
      return serial;
    }
  }
}
