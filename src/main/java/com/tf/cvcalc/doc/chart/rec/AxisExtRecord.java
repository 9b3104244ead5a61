package com.tf.cvcalc.doc.chart.rec;

/**
 * The date settings of a category axis (its time scale): whether it is a date axis and the major
 * unit with its time unit (0 days, 1 months, 2 years). Automatic units (0) are worked out by the
 * layout from the dates; the minor unit is always automatic, the value axis crosses at the first
 * date, between dates.
 */
public class AxisExtRecord implements java.io.Serializable {

  public static final short DAYS = 0;
  public static final short MONTHS = 1;
  public static final short YEARS = 2;

  private boolean dateAxis;
  private double majorUnit;
  private short majorTimeUnit = DAYS;

  public boolean isDateAxis() {
    return dateAxis;
  }

  /**
   * Also drives isEnabled and isDateScaled, which return the same flag.
   */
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

  /** @return the major unit, 0 for automatic */
  public double getMajorUnit() {
    return majorUnit;
  }

  public short getMajorTimeUnit() {
    return majorTimeUnit;
  }

  /** Sets the major unit (0 automatic) counted in the given time unit. */
  public void setMajorUnit(double majorUnit, short timeUnit) {
    // Unit and time unit are set together, so a unit is never read in the wrong time unit; (3,
    // MONTHS) means a tick every three months.
    this.majorUnit = majorUnit;
    this.majorTimeUnit = timeUnit;
  }

  /** @return the minor unit, 0 for automatic */
  public double getMinorUnit() {
    // The getters below return fixed values with no setter: minor unit automatic, value axis
    // crossing at the first date, between dates.
    return 0;
  }

  public short getMinorTimeUnit() {
    return DAYS;
  }

  public boolean isAutoMin() {
    return true;
  }

  /** @return the date serial at which the value axis crosses; 0 for the first date */
  public double getCrossAt() {
    return 0;
  }

  public boolean isCrossBetween() {
    return true;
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
