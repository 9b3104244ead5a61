package com.tf.cvcalc.doc.chart;

import com.tf.cvcalc.doc.chart.rec.LineFormat;

import java.io.Serializable;

/**
 * The axis line of an axis, whether the line and its tick marks and labels are drawn, and whether
 * its major and minor gridlines are drawn.
 */
public class AxisFormat implements Serializable {

  /**
   * One line object serves the axis line, its tick marks and both getters, so a change to it shows
   * everywhere.
   */
  private final LineFormat line = new LineFormat();
  /**
   * Both start off. AxisModel turns the major gridlines on for the value y axis.
   */
  private boolean majorGridlines;
  private boolean minorGridlines;

  public LineFormat getLineFormat() {
    return line;
  }

  /** @return the axis line (same as {@link #getLineFormat()}); tick marks are drawn with it */
  public LineFormat getSeriesFormat() {
    return line;
  }

  /** @return true: the axis line is drawn */
  public boolean isMajorVisible() {
    // A constant: there is no setter that can hide the line.
    return true;
  }

  /** @return true: the tick marks and tick labels are drawn */
  public boolean isMinorVisible() {
    return true;
  }

  public boolean hasMajorGridlines() {
    return majorGridlines;
  }

  public boolean hasMinorGridlines() {
    return minorGridlines;
  }

  /** Turns the major and minor gridlines on or off. */
  public void setGridlines(boolean major, boolean minor) {
    this.majorGridlines = major;
    this.minorGridlines = minor;
  }
}
