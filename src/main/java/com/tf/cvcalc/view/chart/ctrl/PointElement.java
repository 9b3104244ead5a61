package com.tf.cvcalc.view.chart.ctrl;

import java.awt.geom.Point2D;

/** A point element placed at one position of the plot (a line or scatter point). */
public interface PointElement {

  /** @return the point's position in the plot's coordinates */
  Point2D getPosition();
}
