package com.tf.cvcalc.doc.chart;

import com.tf.cvcalc.doc.chart.constant.ChartConstants;

/**
 * How legend keys are drawn: by the kind of each series' group, a line with a marker for line,
 * scatter, radar and stock series (type 2), a circle for bubbles (type 11), a box for the others
 * (type 0).
 */
public class LabelSettings implements ChartConstants {

  private final ChartDocument2 chart;

  public LabelSettings(ChartDocument2 chart) {
    this.chart = chart;
  }

  /** @return the settings of the chart's keys (one entry for all) */
  public LabelSettings getEntry(int index) {
    // The index is ignored: one settings object serves every key.
    return this;
  }

  /** @return true when every key is a plain box; false, each key is drawn as its series */
  public boolean isDefault() {
    return false;
  }

  /** @return the key type of a series: 2 line and marker, 11 circle, 0 box */
  public byte getLabelType(short series) {
    // The series index is chart-wide, and the key type follows the chart type of the series'
    // group.
    switch (chart.getSeriesRecord(series).getTypeLink().getKind()) {
      case KIND_LINE:
      case KIND_SCATTER:
      case KIND_RADAR:
      case KIND_STOCK:
        return 2;
      case KIND_BUBBLE:
        return 11;
      // Every kind not listed above gets a box.
      default:
        return 0;
    }
  }
}
