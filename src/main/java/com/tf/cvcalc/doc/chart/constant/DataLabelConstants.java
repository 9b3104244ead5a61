package com.tf.cvcalc.doc.chart.constant;

/** Data-label positions (DataLabelFormatRecord.getPosition, ChartPointModel.getPosition). */
public interface DataLabelConstants {

  /** The kind's own place: above a column's end, centred in a slice, right of a point. */
  byte POSITION_DEFAULT = 0;
  /**
   * 1 to 8 are explicit places; 0 is also what a record holds until setPosition is called.
   */
  byte POSITION_OUTSIDE_END = 1;
  byte POSITION_INSIDE_END = 2;
  byte POSITION_CENTER = 3;
  byte POSITION_INSIDE_BASE = 4;
  byte POSITION_ABOVE = 5;
  byte POSITION_BELOW = 6;
  byte POSITION_LEFT = 7;
  byte POSITION_RIGHT = 8;
}
