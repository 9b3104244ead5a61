package com.tf.cvcalc.doc.chart;

import java.util.ArrayList;

/** The series of a chart as a chart-type group reads them, with their error-bar and trendline series. */
public class SeriesList {

  private final ChartDocument2 chart;

  public SeriesList(ChartDocument2 chart) {
    // Nothing is copied: counts and records are read from the chart on every call, so the list
    // follows series added later.
    this.chart = chart;
  }

  public int getCount() {
    return chart.getSeriesCount();
  }

  public SeriesRecord getSeriesRecord(int i) {
    return chart.getSeriesRecord(i);
  }

  /** @return the error-bar series of series i (one per direction) */
  public ArrayList getUpperSeries(int i) {
    // The record's own list, not a copy: adding to it adds error-bar series.
    return chart.getSeriesRecord(i).getUpperSeries();
  }

  /** @return the trendline series of series i */
  public ArrayList getLowerSeries(int i) {
    return chart.getSeriesRecord(i).getLowerSeries();
  }
}
