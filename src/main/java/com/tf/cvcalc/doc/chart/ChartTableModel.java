package com.tf.cvcalc.doc.chart;

/**
 * The data table below the plot: its key column (a legend model) and which lines it draws: the
 * outline, the vertical lines between categories, the horizontal lines between series, and the
 * legend keys.
 */
public class ChartTableModel extends ChartModel {

  private static final long serialVersionUID = 1L;

  private final ChartRoot keys;
  /**
   * Every line and the keys are drawn until setLines says otherwise.
   */
  private boolean outline = true;
  private boolean vertical = true;
  private boolean horizontal = true;
  private boolean showKeys = true;

  public ChartTableModel(ChartDocument2 chart) {
    // The key column is a legend at the left; ChartRoot's position is final, so it stays there.
    keys = new ChartRoot(chart, com.tf.cvcalc.doc.chart.constant.ChartConstants.LEGEND_LEFT);
  }

  /** @return the model of the key column */
  public ChartRoot getItemModel() {
    return keys;
  }

  /** @return true when the outline is drawn */
  public boolean hasTitle() {
    return outline;
  }

  /** @return true when vertical lines are drawn */
  public boolean hasAxis() {
    return vertical;
  }

  /** @return true when horizontal lines are drawn */
  public boolean hasBorder() {
    return horizontal;
  }

  /** @return true when the series names carry legend keys */
  public boolean hasDataTable() {
    return showKeys;
  }

  /** Sets which lines and keys the table draws. */
  public void setLines(boolean outline, boolean vertical, boolean horizontal, boolean showKeys) {
    // All four flags are set together; there is no way to change one alone.
    this.outline = outline;
    this.vertical = vertical;
    this.horizontal = horizontal;
    this.showKeys = showKeys;
  }
}
