package com.tf.cvcalc.doc.chart;

import com.tf.cvcalc.doc.chart.rec.LineFormat;

import java.io.Serializable;

/** The axis line of an axis and whether its major and minor gridlines are drawn. */
public class AxisFormat implements Serializable {

  private LineFormat line = new LineFormat();
  private boolean majorVisible;
  private boolean minorVisible;

  public LineFormat getLineFormat() {
    return line;
  }

  public void setLineFormat(LineFormat line) {
    this.line = line;
  }

  /** @return the axis line (same as {@link #getLineFormat()}); tick marks are drawn with it */
  public LineFormat getSeriesFormat() {
    return line;
  }

  public boolean isMajorVisible() {
    return majorVisible;
  }

  public boolean isMinorVisible() {
    return minorVisible;
  }

  /** Turns the major and minor gridlines on or off. */
  public void setGridlines(boolean major, boolean minor) {
    this.majorVisible = major;
    this.minorVisible = minor;
  }
}
