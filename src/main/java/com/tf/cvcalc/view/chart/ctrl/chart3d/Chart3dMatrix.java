package com.tf.cvcalc.view.chart.ctrl.chart3d;

/**
 * Row-major 3x3 view matrix of the 3D chart plus a translation along z; filled by
 * Chart3dRotation and applied by Chart3dView.
 */
public class Chart3dMatrix {
  public double m00;
  public double m01;
  public double m02;
  public double m10;
  public double m11;
  public double m12;
  public double m20;
  public double m21;
  public double m22;
  /**
   * This is the only translation, since the matrix carries none along x or y.
   */
  public double translationZ;
}
