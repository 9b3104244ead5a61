package com.tf.cvcalc.doc.chart.rec;

/**
 * The date settings of a category axis (its time scale): whether it is a date axis, the base unit
 * and the major and minor units with their time units (0 days, 1 months, 2 years), and the
 * crossing date. Automatic units (0) are worked out by the layout from the dates.
 */
public class AxisExtRecord implements java.io.Serializable {

  public static final short DAYS = 0;
  public static final short MONTHS = 1;
  public static final short YEARS = 2;

  private boolean dateAxis;
  private short baseUnit = DAYS;
  private double majorUnit;
  private short majorTimeUnit = DAYS;
  private double minorUnit;
  private short minorTimeUnit = DAYS;
  private double crossAt;
  private boolean crossBetween = true;

  public boolean isDateAxis() {
    return dateAxis;
  }

  public void setDateAxis(boolean dateAxis) {
    this.dateAxis = dateAxis;
  }

  /** @return true for a date axis: then the time scale decides the axis */
  public boolean isEnabled() {
    return dateAxis;
  }

  public boolean isDateScaled() {
    return dateAxis;
  }

  /** @return the base unit: 0 days, 1 months, 2 years */
  public short getBaseUnit() {
    return baseUnit;
  }

  public void setBaseUnit(short baseUnit) {
    this.baseUnit = baseUnit;
  }

  /** @return the major unit, 0 for automatic */
  public double getMajorUnit() {
    return majorUnit;
  }

  public short getMajorTimeUnit() {
    return majorTimeUnit;
  }

  /** Sets the major unit (0 automatic) counted in the given time unit. */
  public void setMajorUnit(double majorUnit, short timeUnit) {
    this.majorUnit = majorUnit;
    this.majorTimeUnit = timeUnit;
  }

  /** @return the minor unit, 0 for automatic */
  public double getMinorUnit() {
    return minorUnit;
  }

  public short getMinorTimeUnit() {
    return minorTimeUnit;
  }

  /** Sets the minor unit (0 automatic) counted in the given time unit. */
  public void setMinorUnit(double minorUnit, short timeUnit) {
    this.minorUnit = minorUnit;
    this.minorTimeUnit = timeUnit;
  }

  public boolean isAutoMin() {
    return true;
  }

  /** @return the date serial at which the value axis crosses; 0 for the first date */
  public double getCrossAt() {
    return crossAt;
  }

  public void setCrossAt(double crossAt) {
    this.crossAt = crossAt;
  }

  public boolean isCrossBetween() {
    return crossBetween;
  }

  public void setCrossBetween(boolean crossBetween) {
    this.crossBetween = crossBetween;
  }

  public boolean isTickInside() {
    return true;
  }

  public boolean isMajorTickVisible() {
    return true;
  }

  public boolean isMinorTickVisible() {
    return true;
  }

  public boolean isLabelVisible() {
    return true;
  }
}
