package com.tf.cvcalc.view.chart.util;

import com.tf.cvcalc.view.ActiveView;

import java.awt.Component;
import java.awt.Frame;

/**
 * Finds the frame that holds a view of the host program.
 */
public final class FrameLocator {

  private FrameLocator() {
  }

  /** Returns the nearest frame above the view, or null when it is not in one. */
  public static Frame frameOf(ActiveView view) {
    Component c = view;
    // Walks up the parents. A view with no frame above it ends at null, and the cast passes null
    // through.
    while (c != null && !(c instanceof Frame)) {
      c = c.getParent();
    }
    return (Frame) c;
  }
}
