package com.tf.cvcalc.view.chart.ctrl.layout;

import com.tf.cvcalc.view.chart.ChartComponent;

/**
 * Decides when the layout of a chart component is redone and at which size and scale.
 */
public class LayoutPolicy {
  private final ChartComponent component;

  public LayoutPolicy(ChartComponent component) {
    this.component = component;
  }

  /** Marks the layout as out of date. */
  public void invalidate() {
  }

  /** True while the layout keeps its own size. */
  public boolean isLocked() {
    return false;
  }

  public void setSize(int width, int height) {
  }

  public void setScale(float zoom) {
  }
}
