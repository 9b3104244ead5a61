package com.tf.cvcalc.doc.chart;

import com.tf.cvcalc.doc.chart.rec.ChartRecord;

/** A chart document, as the view host hands it out; {@link ChartDocument2} is the chart. */
public abstract class ChartDocument extends ChartModel {

  private static final long serialVersionUID = 1L;

  /**
   * Counts the series over all chart-type groups of the chart.
   */
  public abstract int getSeriesCount();

  /** @return 2 when the chart area casts a shadow, else 0: the model draws no shadow */
  public short getDisplayType() {
    // Always 0 here, so the chart area casts no shadow unless a subclass overrides this.
    return 0;
  }

  /** @return the 3D view settings, null for a 2D chart */
  public abstract ChartRecord getChartRecord();

  /** @return the label of the trendline with the given index (see {@link #indexOf}), null without one */
  public abstract TextLabel getTrendlineLabel(int index);

  /** @return the index of a trendline series among the chart's trendlines, -1 if it is none */
  public abstract int indexOf(Series series);

  /** @return the default data label (font) of the chart */
  public abstract TextLabel getDefaultDataLabel();
}
