package com.tf.cvcalc.view.chart.ctrl.layout;

import com.tf.cvcalc.view.chart.ctrl.ChartDataController;

/**
 * The automatic layout of a chart: title, legend, axes and plot area inside the controller's
 * bounds.
 */
public class AutoLayout implements ChartLayout {
  private final ChartDataController controller;

  public AutoLayout(ChartDataController controller) {
    this.controller = controller;
  }

  @Override
  public void update() {
  }
}
