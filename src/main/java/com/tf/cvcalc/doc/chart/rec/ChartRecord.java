package com.tf.cvcalc.doc.chart.rec;

/**
 * The 3D view of a chart: rotation (0..360) and elevation (-90..90) in degrees, perspective
 * (0..100, used when {@link #usesPerspective()}), and the depth and width of the plot (100 %)
 * with the gap depth between series (150 %).
 */
public class ChartRecord implements java.io.Serializable {

  private short rotation = 20;
  private short elevation = 15;
  /**
   * Kept as 30 but used only once perspective is turned on.
   */
  private int perspective = 30;
  private boolean perspectiveOn;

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
    // The amount is stored even when turned off, so it is there if perspective is turned on later.
    this.perspectiveOn = on;
    this.perspective = perspective;
  }

  public short getDepthPercent() {
    // Depth and width are fixed at 100 percent and have no setter.
    return 100;
  }

  public short getWidthPercent() {
    return 100;
  }

  /** @return the gap between series in depth as a fraction of the width (gap depth / 100) */
  public double getGapDepthFactor() {
    // The fixed gap depth of 150 percent divided by 100: 150 / 100 = 1.5.
    return 1.5;
  }
}
