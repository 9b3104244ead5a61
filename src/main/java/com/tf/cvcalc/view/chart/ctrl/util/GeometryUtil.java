package com.tf.cvcalc.view.chart.ctrl.util;

import com.tf.cvcalc.view.chart.ctrl.AxisElement;

import java.awt.geom.Point2D;

/**
 * Geometry helpers for the radar layout and for axis placement.
 */
public final class GeometryUtil {

  private GeometryUtil() {
  }

  /**
   * Rotates a point clockwise (on screen, y down) around the radar centre, which lies radius
   * pixels below the top of the value axis at x = 0. Example: (0, 0) turned by 90 degrees with
   * radius 10 gives (10, 10).
   */
  public static Point2D rotate(double degrees, Point2D p, int radius) {
    double theta = Math.toRadians(degrees);
    double dx = p.getX();
    // Moves the point so the centre is the origin, rotates it, then moves it back in y. x needs no
    // shift because the centre lies at x = 0.
    double dy = p.getY() - radius;
    double cos = Math.cos(theta);
    double sin = Math.sin(theta);
    return new Point2D.Double(dx * cos - dy * sin, radius + dx * sin + dy * cos);
  }

  /**
   * True when the first axis crosses the second before the second's far end, so it is placed at the
   * left or bottom plot edge or inside the plot; its tick labels then go on its low side (left or
   * below). An axis at the far end (placed right or top: the second is reversed or crossed at its
   * maximum) has them on its high side.
   */
  public static boolean isAxisCrossing(AxisElement axis, AxisElement other) {
    // If either axis is missing, it counts as not crossing.
    if (axis == null || other == null) {
      return false;
    }
    // Only the first axis's placement is read, and placements 2 and 3 are the far-end ones. The
    // second axis is only checked for null.
    return axis.getPlacement() != 2 && axis.getPlacement() != 3;
  }
}
