package com.tf.cvcalc.doc.chart.rec;

/**
 * The data labels of a series or point: what each label shows (value, percent of the total,
 * category name, series name, legend key) and where it sits (see
 * {@link com.tf.cvcalc.doc.chart.constant.DataLabelConstants}).
 */
public class DataLabelFormatRecord implements java.io.Serializable {

  private boolean value;
  private boolean percent;
  private boolean category;
  private boolean seriesName;
  private boolean legendKey;
  private byte position;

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
}
