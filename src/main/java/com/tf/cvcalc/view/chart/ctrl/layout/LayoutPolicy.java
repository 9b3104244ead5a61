package com.tf.cvcalc.view.chart.ctrl.layout;

import com.tf.cvcalc.view.chart.ChartComponent;
import com.tf.cvcalc.view.chart.ctrl.ChartElement;
import com.tf.cvcalc.view.chart.ctrl.CompositeElement;
import com.tf.cvcalc.view.chart.ctrl.util.ScalableController;

/**
 * Decides when the layout of a chart component is redone and at which size and scale. An
 * invalidated layout rebuilds the element tree on its next update (the sheet under it changed).
 */
public class LayoutPolicy {
  private final ChartComponent component;
  /**
   * Starts valid, so a new policy asks for no rebuild until invalidate is called.
   */
  private boolean valid = true;
  private float scale = 1f;

  public LayoutPolicy(ChartComponent component) {
    this.component = component;
  }

  /** Marks the layout as out of date. */
  public void invalidate() {
    valid = false;
  }

  boolean isValid() {
    return valid;
  }

  void validate() {
    valid = true;
  }

  /** True while the layout keeps its own size; an automatic layout always follows the component. */
  public boolean isLocked() {
    return false;
  }

  /**
   * The size the layout is made for. The automatic layout reads the controller's size, which the
   * component sets with its own, so there is nothing to keep here.
   */
  public void setSize(int width, int height) {
  }

  /**
   * Scales the fonts of every scalable element by the zoom, each from its own unscaled font, so
   * repeated calls do not compound. The scale is kept for a rebuilt element tree.
   */
  public void setScale(float zoom) {
    // Stored before scaling so that rescale can apply the same zoom to an element tree built
    // later.
    scale = zoom;
    scale(component.getController(), zoom);
  }

  /** Scales the fonts of a rebuilt element tree by the last scale set. */
  public void rescale() {
    setScale(scale);
  }

  /**
   * Walks the tree depth first and skips null children. An element that is both scalable and
   * composite gets its own fonts scaled before its children's.
   */
  private void scale(ChartElement element, float zoom) {
    if (element instanceof ScalableController) {
      ((ScalableController) element).applyTransform(component.getFormatSettings(), zoom);
    }
    if (element instanceof CompositeElement) {
      CompositeElement composite = (CompositeElement) element;
      for (int i = 0; i < composite.getChildCount(); i++) {
        if (composite.getChild(i) != null) {
          scale(composite.getChild(i), zoom);
        }
      }
    }
  }
}
