package com.tf.cvcalc.base.format;

/**
 * A number format: its pattern and the pattern as {@link NumberFormatter#parse} made it.
 */
public class CellFormat {
  private final String pattern;
  private final Object parsed;

  public CellFormat(String pattern, Object parsed) {
    this.pattern = pattern;
    this.parsed = parsed;
  }

  public String getPattern() {
    return pattern;
  }
}
