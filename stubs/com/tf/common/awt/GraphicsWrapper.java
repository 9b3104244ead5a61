// Stand-in for the spreadsheet's common AWT library (outside this project): hands the Java2D graphics to the chart canvas.
package com.tf.common.awt;

import java.awt.Graphics;
import java.awt.Graphics2D;

/** Adapts an AWT graphics context for the chart canvas. */
public final class GraphicsWrapper {
  private GraphicsWrapper() {
  }

  /** @return the Java2D context behind g (Swing and BufferedImage graphics are always Java2D). */
  public static Graphics2D wrap(Graphics g) {
    return (Graphics2D) g;
  }
}
