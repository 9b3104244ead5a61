package com.tf.cvcalc.doc.chart;

/** A model element that belongs to a chart; implemented by {@link SeriesEntry}. */
public interface ChartChild {

  /**
   * Returns the chart document that owns this element.
   */
  ChartDocument getDocument();
}
