package com.tf.cvcalc.view.chart;

import com.tf.cvcalc.base.format.FormatCells;
import com.tf.cvcalc.base.format.NumberFormatter;
import com.tf.cvcalc.doc.chart.ChartDocument2;
import com.tf.cvcalc.doc.chart.SeriesEntry;
import com.tf.cvcalc.doc.chart.ValueRange;
import com.tf.cvcalc.doc.formula.FormulaContext;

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
    return host.getNumberFormatter();
  }

  /** @return true when the workbook counts dates from 1904 */
  public boolean isDate1904() {
    return host.isDate1904();
  }

  /** @return the chart's series, by index */
  public ChartContext getSeriesData() {
    // The context is its own series source: callers reach each series through getSeries.
    return this;
  }

  /** @return series {@code i} of the chart */
  public SeriesEntry getSeries(int i) {
    // The chart model is read anew on every call, so each entry comes from the controller's
    // current model; no entry is kept.
    ChartDocument2 chart = host.getController().getChartModel();
    return new SeriesEntry(chart, i, chart.getSeriesAt(i));
  }

  /**
   * @return the index in {@link #getNumberFormats()} of the number format of cell {@code index} of
   *         the range (added to the table when new); General (0) for a cell without a format or
   *         with one the formatter cannot apply
   */
  public int indexOf(ValueRange range, int index) {
    FormulaContext cells = host.getController().getChartModel().getFormulaContext();
    // A range without a reference, a model without a formula context, or an index past the formats
    // all leave the pattern null for the lookup.
    String[] patterns = range.getRef() == null || cells == null ? null : cells.getFormats(range.getRef());
    String pattern = patterns == null || index >= patterns.length ? null : patterns[index];
    return getNumberFormats().indexOf(pattern, getFormatter());
  }
}
