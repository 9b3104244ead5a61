package com.tf.cvcalc.view.chart.ctrl.util;

import com.tf.cvcalc.base.format.Transform;

/**
 * An element whose text size follows the zoom. Each implementer keeps its unscaled font index and
 * scales from it, so repeated calls do not compound.
 */
public interface ScalableController {

  /** Scales the stored font index by the zoom for the element's text. */
  void applyTransform(Transform transform, float zoom);
}
