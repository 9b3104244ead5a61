package com.tf.cvcalc.doc.chart.rec;

/**
 * The 3D view of a chart: rotation (0..360) and elevation (-90..90) in degrees, perspective
 * (0..100, used when {@link #usesPerspective()}), and the depth and width of the plot in percent
 * with the gap depth between series in percent.
 */
public class ChartRecord implements java.io.Serializable {

  private short rotation = 20;
  private short elevation = 15;
  private int perspective = 30;
  private boolean perspectiveOn;
  private short depthPercent = 100;
  private short widthPercent = 100;
  private short gapDepth = 150;

  public short getRotation() {
    return rotation;
  }

  public short getElevation() {
    return elevation;
  }

  /** Sets rotation and elevation in degrees. */
  public void setView(short rotation, short elevation) {
    this.rotation = rotation;
    this.elevation = elevation;
  }

  public int getPerspective() {
    return perspective;
  }

  public boolean usesPerspective() {
    return perspectiveOn;
  }

  /** Turns perspective on with the given amount (0..100), or off. */
  public void setPerspective(boolean on, int perspective) {
    this.perspectiveOn = on;
    this.perspective = perspective;
  }

  public short getDepthPercent() {
    return depthPercent;
  }

  public short getWidthPercent() {
    return widthPercent;
  }

  /** @return the gap between series in depth as a fraction of the width (gap depth / 100) */
  public double getGapDepthFactor() {
    return gapDepth / 100.0;
  }

  /** Sets the plot depth and width in percent and the gap depth in percent. */
  public void setDepth(short depthPercent, short widthPercent, short gapDepth) {
    this.depthPercent = depthPercent;
    this.widthPercent = widthPercent;
    this.gapDepth = gapDepth;
  }
}
