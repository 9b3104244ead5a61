package com.tf.cvcalc.doc.chart;

/** The formats of a data point as its element reads them; the state is in {@link PointFormat}. */
public interface ChartRecord {

  /**
   * Each getter returns the point's own record object, the same one its other views return, so an
   * edit shows in all of them.
   */
  com.tf.cvcalc.doc.chart.rec.ChartDataFormat getSeriesRecord();

  com.tf.cvcalc.doc.chart.rec.LineFormat getLegendRecord();

  com.tf.cvcalc.doc.chart.rec.StyleRecord getAxisRecord();

  boolean isVisible();
}
