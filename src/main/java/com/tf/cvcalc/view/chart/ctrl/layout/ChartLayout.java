package com.tf.cvcalc.view.chart.ctrl.layout;

/**
 * Places the elements of a chart inside its component.
 */
public interface ChartLayout {

  /** Lays the element tree out again. */
  void update();
}
