package com.tf.cvcalc.doc.chart;

/** A cell of a series as read from the sheet: its value as text, empty for a blank cell. */
public class ValueCell {

  private final String value;

  public ValueCell(String value) {
    // Null is stored as "", so getValue never returns null and a missing cell reads like a blank
    // one.
    this.value = value == null ? "" : value;
  }

  /** @return the cell's text; a number in its number format; "" when the cell is blank */
  public String getValue() {
    return value;
  }
}
