package com.tf.cvcalc.base.format;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Formats numbers with the number-format patterns the chart uses: General, plain number patterns
 * (digits 0 and #, grouping commas, a decimal point, then % or an exponent E+00, as "#,##0.0" or
 * "0.00E+00"), and date patterns of d, m and y letters, as "m/d/yyyy" or "d-mmm-yy" (a value is
 * then a date serial, see {@link DateSerials}). Any other pattern is unknown.
 */
public class NumberFormatter {
  /**
   * US symbols give a decimal point and comma grouping whatever the default locale is.
   */
  private static final DecimalFormatSymbols US = DecimalFormatSymbols.getInstance(Locale.US);

  /**
   * @param pattern a number-format pattern; null is General
   * @return the parsed pattern, or null when the pattern is unknown
   */
  public Object parse(String pattern) {
    if (pattern == null || pattern.equalsIgnoreCase("General"))
      return new Parsed(null, false);
    // '#'s before '0's (with commas) and at least one of them, then decimals, then % or E+00
    if (pattern.matches("[#,]*[0,]*(?<=[#0])(\\.0*#*)?(%|E\\+0+)?"))
      return new Parsed(decimal(pattern.replace("E+", "E")), false);
    // Only d, m and y letters joined by separators count as a date pattern, so "m/d/yyyy" and
    // "d-mmm-yy" pass.
    if (!pattern.matches("[dmy]+([-/., ]+[dmy]+)*"))
      return null;
    // SimpleDateFormat's months are M, and its weekday names (3 or 4 d's here) E.
    SimpleDateFormat date = new SimpleDateFormat(
        pattern.replace('m', 'M').replace("dddd", "EEEE").replace("ddd", "EEE"), Locale.US);
    // UTC matches the calendars DateSerials makes, so the local offset cannot shift the day shown.
    date.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
    return new Parsed(date, true);
  }

  /**
   * @param pattern a pattern (a String)
   * @param date1904 the date system of date serials
   * @return the formatted value, or null when the pattern is unknown or a date is out of range
   */
  public char[] format(Object pattern, double value, boolean date1904) {
    // The pattern is parsed again on every call, and the cast needs a String.
    Parsed p = (Parsed) parse((String) pattern);
    if (p == null)
      return null;
    String text;
    if (p.format == null) {
      text = format(value, date1904);
    } else if (p.date) {
      try {
        Calendar cal = DateSerials.toCalendar(date1904, value);
        text = p.format.format(cal.getTime());
      } catch (FormatException e) {
        return null;
      }
    } else {
      text = p.format.format(value);
      // Adds the plus that DecimalFormat leaves out for a positive exponent: "1.50E03" becomes
      // "1.50E+03".
      if (text.indexOf('E') >= 0 && text.indexOf("E-") < 0)
        text = text.replace("E", "E+");
    }
    return text.toCharArray();
  }

  /**
   * Formats in General: up to 10 significant digits without trailing zeros, and in scientific
   * notation ("1.23457E+11") below 1E-9 or from 1E+11 on. General shows dates as plain serials,
   * so the date system does not change the result.
   */
  public static String format(double value, boolean date1904) {
    if (Double.isNaN(value) || Double.isInfinite(value))
      return String.valueOf(value);
    double abs = Math.abs(value);
    // Zero is left out here, because its absolute value is below 1E-9.
    if (abs != 0 && (abs < 1e-9 || abs >= 1e11)) {
      // This keeps at most six significant digits: 123456789012 gives "1.23457E11", and then
      // "1.23457E+11".
      String text = decimal("0.#####E00").format(value);
      return text.indexOf("E-") < 0 ? text.replace("E", "E+") : text;
    }
    // The BigDecimal holds the exact binary value, so rounding to 10 significant digits turns 0.1
    // into 0.1000000000, and stripping gives "0.1".
    BigDecimal d = new BigDecimal(value).round(new MathContext(10, RoundingMode.HALF_UP));
    // Zero, -0.0 included, is always written "0".
    return abs == 0 ? "0" : d.stripTrailingZeros().toPlainString();
  }

  private static DecimalFormat decimal(String pattern) {
    DecimalFormat format = new DecimalFormat(pattern, US);
    // HALF_UP replaces DecimalFormat's default half-even rounding, so 0.125 with two decimals
    // gives 0.13.
    format.setRoundingMode(RoundingMode.HALF_UP);
    return format;
  }

  /** A parsed pattern: a Java format, none for General. */
  private record Parsed(Format format, boolean date) {
  }
}
