package com.tf.cvcalc.doc.chart;

/** A point of a series (or the whole series) as the owner of a data label's font. */
public class DataPoint {

  /** @return null: a point's labels use the legend's or the chart's font */
  public TextLabel getLabel() {
    // Always null, so a label's font lookup falls through to the legend or chart font.
    return null;
  }
}
