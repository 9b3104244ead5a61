package com.tf.cvcalc.doc.chart.rec;

/**
 * The data labels of a series or point: what each label shows (value, percent of the total,
 * category name, series name, legend key) and where it sits (see
 * {@link com.tf.cvcalc.doc.chart.constant.DataLabelConstants}), moved from there when the user
 * dragged it.
 */
public class DataLabelFormatRecord implements java.io.Serializable {

  private boolean value;
  private boolean percent;
  private boolean category;
  private boolean seriesName;
  private boolean legendKey;
  private byte position;
  private double offsetX;
  private double offsetY;

  /**
   * The legend key, position and offsets start off (false, 0, 0, 0); set them afterwards.
   */
  public DataLabelFormatRecord(boolean value, boolean percent, boolean category, boolean seriesName) {
    this.value = value;
    this.percent = percent;
    this.category = category;
    this.seriesName = seriesName;
  }

  public boolean isValueShown() {
    return value;
  }

  public boolean isPercentShown() {
    return percent;
  }

  public boolean isCategoryShown() {
    return category;
  }

  public boolean isSeriesNameShown() {
    return seriesName;
  }

  /** @return true when the label shows anything */
  public boolean isShown() {
    // A legend key alone does not count: a label with only hasLegendKey() is not shown.
    return value || percent || category || seriesName;
  }

  public boolean hasLegendKey() {
    return legendKey;
  }

  public void setLegendKey(boolean legendKey) {
    this.legendKey = legendKey;
  }

  /** @return the label position, a DataLabelConstants POSITION_ code */
  public byte getPosition() {
    return position;
  }

  public void setPosition(byte position) {
    this.position = position;
  }

  /** @return how far the label is moved right from its position, in parts of the chart's width */
  public double getOffsetX() {
    return offsetX;
  }

  /** @return how far the label is moved down from its position, in parts of the chart's height */
  public double getOffsetY() {
    return offsetY;
  }

  /** Moves the label from its position by parts of the chart's width and height (0, 0: in place). */
  public void setOffset(double offsetX, double offsetY) {
    // Offsets are fractions: 0.1, -0.05 moves the label right by a tenth of the chart's width and
    // up by a twentieth of its height.
    this.offsetX = offsetX;
    this.offsetY = offsetY;
  }

  /** @return true when the label is moved from its position */
  public boolean isMoved() {
    // Exact comparison with 0: any nonzero offset, however small, counts as moved.
    return offsetX != 0 || offsetY != 0;
  }
}
