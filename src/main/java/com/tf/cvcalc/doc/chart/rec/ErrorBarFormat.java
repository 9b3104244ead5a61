package com.tf.cvcalc.doc.chart.rec;

/**
 * The error bars of a series in one direction: the direction (1 +x, 2 -x, 3 +y, 4 -y), the type
 * (1 percentage, 2 fixed value, 3 standard deviation, 4 custom, 5 standard error), its value,
 * the custom count and whether the bars end in caps.
 */
public class ErrorBarFormat implements java.io.Serializable {

  /**
   * Direction, type and value are fixed at construction; only the custom count and caps can change
   * afterwards.
   */
  private final byte direction;
  private final byte errorType;
  private final double value;
  private short count = 1;
  private boolean caps = true;

  public ErrorBarFormat(byte direction, byte errorType, double value) {
    this.direction = direction;
    this.errorType = errorType;
    // How value is read depends on the type: with type 1, a value of 10 means 10 percent.
    this.value = value;
  }

  public byte getDirection() {
    return direction;
  }

  public byte getErrorType() {
    return errorType;
  }

  public double getValue() {
    return value;
  }

  /** @return how many points get a custom bar (1: all) */
  public short getCount() {
    return count;
  }

  public void setCount(short count) {
    this.count = count;
  }

  /** @return true when the bars end in caps */
  public boolean isEnabled() {
    // This is the caps flag, true by default.
    return caps;
  }

  public void setEnabled(boolean caps) {
    this.caps = caps;
  }
}
