package com.tf.cvcalc.doc.chart;

/**
 * The chart as the owner of its series and data table; the state is in {@link ChartDocument2},
 * its only subclass.
 */
public abstract class SeriesGroupModel extends ChartDocument {

  /**
   * ChartDocument2 supplies the data table and the series lookup.
   */
  private static final long serialVersionUID = 1L;

  /** @return the data table, null when the chart shows none */
  public abstract ChartTableModel getDataLabels();

  /** @return the series at the given chart-wide index */
  public abstract SeriesRecord getSeriesModel(short index);
}
