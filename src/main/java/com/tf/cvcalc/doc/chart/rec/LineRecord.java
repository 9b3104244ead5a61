package com.tf.cvcalc.doc.chart.rec;

import java.awt.Color;

/**
 * The read side of a line format, implemented by {@link LineFormat}; the other names of the line
 * format ({@link SeriesFormat}, {@link LineFormatRecord}, {@link LineFormatRec},
 * {@link DataFormatRecord}, {@link LegendRecord}) extend it, so a canvas method taking a
 * LineRecord accepts all of them.
 */
public interface LineRecord extends java.io.Serializable {

  /** @return true when the line is drawn in the automatic colour, weight and style */
  boolean isAuto();

  /** @return the line style: 0 solid, 1 dash, 2 dot, 3 dash-dot, 4 dash-dot-dot, 5 none, 6-8 dark, medium, light grey */
  short getLineStyle();

  /** @return the line style (same as {@link #getLineStyle()}) */
  short getPattern();

  /** @return the line style (same as {@link #getLineStyle()}) */
  short getStyle();

  /** @return the weight: -1 hairline, 0 single, 1 medium, 2 wide */
  short getWeight();

  /** @return the line colour; null when automatic (the canvas takes it from the series or point index) */
  Color getColor();
}
