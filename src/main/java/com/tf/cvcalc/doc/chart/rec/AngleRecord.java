package com.tf.cvcalc.doc.chart.rec;

/** The rotation of the category axis labels, in degrees (-90..90, 0 none). */
public class AngleRecord implements java.io.Serializable {

  private short rotation;

  public AngleRecord(short rotation) {
    this.rotation = rotation;
  }

  /** @return the rotation as an angle in 0..360 */
  public double getAngle() {
    // Maps the signed rotation onto 0..360: -90 gives 270, 45 stays 45, 0 stays 0.
    return (rotation + 360) % 360;
  }

  public boolean isRotationNone() {
    return rotation == 0;
  }

  public short getRotation() {
    return rotation;
  }
}
