package com.tf.cvcalc.view.chart.ctrl.util;

import com.tf.cvcalc.base.format.Transform;

/**
 * An element whose text size follows the zoom. Each implementer keeps its unscaled font index and
 * scales from it, so repeated calls do not compound.
 */
public interface ScalableController {

  /** Writes the stored font index scaled by the zoom into the element's font record. */
  void applyTransform(Transform transform, float zoom);
}
