package com.tf.cvcalc.view.chart.ctrl.render;

/**
 * Bubble sizes: the share of the plot span that a bubble's diameter takes, from its size value.
 * When the size gives the bubble's area ("logged" in ChartDataSet) the diameter grows with its
 * square root, otherwise with the size itself.
 */
public final class AuxScale {

  /** Diameter share of the largest bubble at scale 1. */
  private static final double MAX_SHARE = 0.25;

  private AuxScale() {
  }

  /** Reference size for area bubbles: unit times the root of the largest size. */
  public static double getAreaMax(int unit, double max) {
    return unit * Math.sqrt(Math.abs(max));
  }

  /** Reference size for width bubbles: unit times the largest size. */
  public static double getLinearMax(int unit, double max) {
    return unit * Math.abs(max);
  }

  /**
   * Diameter of a bubble of the given size as a share of the plot span; the largest bubble at
   * scale 1 takes a quarter. Example: sizes up to 4 by area, size 1 gives 0.25 * 1 / 2 = 0.125.
   */
  public static double getRatio(double aux, double scale, double max, boolean logged, float factor) {
    // A zero or negative reference size gives no bubble, and this also keeps the division below
    // from dividing by zero.
    if (max <= 0) {
      return 0;
    }
    // Negative sizes count by their magnitude, as the reference sizes do.
    double size = logged ? Math.sqrt(Math.abs(aux)) : Math.abs(aux);
    return factor * MAX_SHARE * scale * size / max;
  }
}
