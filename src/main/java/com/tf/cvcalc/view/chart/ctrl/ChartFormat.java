package com.tf.cvcalc.view.chart.ctrl;

/**
 * The format of a chart group as the coordinate converter reads it.
 */
public interface ChartFormat {

  /** True when the points sit between the category ticks (bars and columns). */
  boolean isBarOffset();
}
