package com.tf.cvcalc.view.chart.ctrl;

import com.tf.cvcalc.view.chart.ChartViewHost;

/**
 * The root of an element tree: the element that knows the host view. ChartElement.getChart walks
 * up to it.
 */
public interface ChartController {

  /** Returns the host view that shows this tree. */
  ChartViewHost getHostView();
}
