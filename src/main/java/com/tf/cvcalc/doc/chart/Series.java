package com.tf.cvcalc.doc.chart;

import com.tf.cvcalc.doc.chart.rec.TrendlineRecord;

/** A series as trendlines and legend entries see it; the state is in {@link SeriesRecord}. */
public interface Series {

  /** @return a point of the series (-1: the whole series) */
  DataPoint getDataPoint(int index);

  /**
   * The chart that owns the series; a sub-series returns its parent's chart.
   */
  ChartDocument getDocument();

  /** @return the trendline of a trendline series, null for other series */
  TrendlineRecord getTrendlineRecord();

  /** @return true when the trendline shows its equation */
  boolean hasTrendlineLabel();

  /** @return the line of the trendline */
  GridlineModel getTrendlineFormat();
}
