package com.tf.cvcalc.view.chart.ctrl;

import com.tf.cvcalc.doc.chart.ChartModel;

/**
 * A layer of a chart group that its parent does not paint: the axis group's series-extras layer
 * (a PassiveControl that only references it) draws it once, above the series and the axis lines.
 * It still takes part in hit testing through its parent.
 */
public abstract class OverlayElement extends CompositeElement {

  /**
   * The parent keeps this layer for hit testing only; the series-extras layer does its painting.
   */
  public OverlayElement(ChartModel model, ChartElement parent) {
    super(model, parent);
  }
}
