package com.tf.cvcalc.base.format;

/**
 * A number format of the workbook's table: its pattern.
 */
public class CellFormat {
  private final String pattern;

  /** @param parsed what {@link NumberFormatter#parse} made of the pattern; not kept */
  public CellFormat(String pattern, Object parsed) {
    // The parsed form is dropped; only the pattern text is kept, and the table matches formats by
    // that text.
    this.pattern = pattern;
  }

  public String getPattern() {
    return pattern;
  }
}
