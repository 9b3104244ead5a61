package com.tf.cvcalc.doc.chart;

/** A point of a series (or the whole series) as the owner of a data label's font. */
public class DataPoint {

  private final TextLabel label;

  public DataPoint(TextLabel label) {
    this.label = label;
  }

  /** @return the point's own label, null when it uses the legend's or the chart's */
  public TextLabel getLabel() {
    return label;
  }
}
