package com.tf.cvcalc.view.chart;

import com.tf.cvcalc.base.format.FormatCells;
import com.tf.cvcalc.base.format.NumberFormatter;
import com.tf.cvcalc.doc.chart.ChartDocument2;
import com.tf.cvcalc.doc.chart.SeriesEntry;
import com.tf.cvcalc.doc.chart.ValueRange;

/**
 * What the data table formats its cells with: the number formats, the formatter and the series of
 * the chart a view host shows.
 */
public class ChartContext {

  private final ChartViewHost host;

  public ChartContext(ChartViewHost host) {
    this.host = host;
  }

  /** @return the workbook's number formats */
  public FormatCells getNumberFormats() {
    return host.getFormatCells();
  }

  /** @return the workbook's number formatter */
  public NumberFormatter getFormatter() {
    return host.getFontFormat();
  }

  /** @return true when a chart-type group of the chart stacks its series to 100 % */
  public boolean isPercent() {
    ChartDocument2 chart = host.getController().getChartModel();
    return chart.getChartSeries(0).isPercent();
  }

  /** @return the chart's series, by index */
  public ChartContext getSeriesData() {
    return this;
  }

  /** @return series {@code i} of the chart */
  public SeriesEntry getSeries(int i) {
    ChartDocument2 chart = host.getController().getChartModel();
    return new SeriesEntry(chart, i, chart.getSeriesAt(i));
  }

  /**
   * @return the number-format index of the cells of a range of the given type; the plain body
   *         returns General (0) until the data table job needs more
   */
  public int indexOf(ValueRange range, int type) {
    return 0;
  }
}
