package com.tf.cvcalc.base.format;

/**
 * A value that cannot be formatted, such as a date serial outside the date system's range.
 */
public class FormatException extends Exception {
  private static final long serialVersionUID = 1L;

  /**
   * Thrown by DateSerials for a serial outside its date system.
   */
  public FormatException(String message) {
    super(message);
  }
}
