package com.tf.cvcalc.view.chart.ctrl;

import com.tf.cvcalc.doc.chart.ChartModel;

/**
 * An element drawn over the chart by its owner rather than in its parent's paint pass; it still
 * takes part in hit testing.
 */
public abstract class OverlayElement extends ChartElement {

  public OverlayElement(ChartModel model, ChartElement parent) {
    super(model, parent);
  }
}
