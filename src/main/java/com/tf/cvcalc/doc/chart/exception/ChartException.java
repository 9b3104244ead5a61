package com.tf.cvcalc.doc.chart.exception;

/** A chart that cannot be drawn (see ChartValidator). */
public class ChartException extends Exception {

  private static final long serialVersionUID = 1L;

  /**
   * Carries a message only, with no cause; being checked, callers must catch or declare it.
   */
  public ChartException(String message) {
    super(message);
  }
}
