package com.tf.cvcalc.doc.chart;

import com.tf.cvcalc.doc.chart.rec.LineFormat;

import java.io.Serializable;

/** A line drawn across the plot: a gridline, drop lines, high-low lines or a trendline. */
public class GridlineModel implements Serializable {

  /**
   * Final: a gridline keeps its line object for life; a format change goes through that record.
   */
  private final LineFormat line;

  public GridlineModel(LineFormat line) {
    this.line = line;
  }

  public LineFormat getLineFormat() {
    return line;
  }

  /** @return the line (same as {@link #getLineFormat()}) */
  public LineFormat getDataFormat() {
    return line;
  }
}
