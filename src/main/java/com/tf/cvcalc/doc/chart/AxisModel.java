package com.tf.cvcalc.doc.chart;

import com.tf.cvcalc.doc.chart.rec.AxisExtRecord;
import com.tf.cvcalc.doc.chart.rec.AxisFormatRec;
import com.tf.cvcalc.doc.chart.rec.ChartDataFormat;
import com.tf.cvcalc.doc.chart.rec.FontRecord;
import com.tf.cvcalc.doc.chart.rec.LineFormat;
import com.tf.cvcalc.doc.chart.rec.NumberFormatRec;
import com.tf.cvcalc.doc.chart.rec.TickRecord;
import com.tf.cvcalc.doc.chart.rec.ValueRangeRecord;

/**
 * An axis: its slot (0 x, 1 y, 2 series), its scale (a value scale, or a category scale with
 * optional date settings), tick marks and labels, number format, axis line, gridlines and label
 * font. Its frame is the 3D wall (x axis) or floor (y axis). AxisDocElement is this class under
 * the tick-label view's name.
 */
public class AxisModel extends ChartModel implements AxisDocElement {

  private static final long serialVersionUID = 1L;

  private final byte type;
  private final boolean valueAxis;
  private final ValueRangeRecord scale;
  private final AxisExtRecord ext;
  private final TickRecord tick = new TickRecord();
  private NumberFormatRec numberFormat;
  private AxisFormatRec format = new AxisFormatRec();
  /**
   * The gridline models live as long as the axis, so turning the lines off and on again keeps
   * their line settings.
   */
  private final GridlineModel majorGrid = new GridlineModel(new LineFormat());
  private final GridlineModel minorGrid = new GridlineModel(new LineFormat());

  /**
   * @param type the slot: 0 x, 1 y, 2 series
   * @param valueAxis true for a value scale; false for a category (x) or series axis
   * @param crossBetween on a category axis, whether the value axis crosses between categories
   */
  public AxisModel(byte type, boolean valueAxis, boolean crossBetween) {
    this.type = type;
    this.valueAxis = valueAxis;
    // A value axis and a category or series axis get differently built scales. Only a category or
    // series scale takes crossBetween.
    this.scale = valueAxis ? new ValueRangeRecord(Double.NaN, false) : new ValueRangeRecord(1, crossBetween);
    // Only a category x axis gets date settings. A value x axis and the series axis get none.
    this.ext = !valueAxis && type == 0 ? new AxisExtRecord() : null;
    // Only the value y axis starts with major gridlines; minor gridlines stay off.
    if (valueAxis && type == 1) {
      format.setGridlines(true, false);
    }
    // This frame is the 3D wall or floor belonging to the axis.
    setFrameFormat(new FrameFormat(new ChartDataFormat(), new LineFormat()));
  }

  /** @return the slot: 0 x, 1 y, 2 series */
  public byte getAxisType() {
    return type;
  }

  /** @return the scale (the options every axis has: reversal, crossing, labels) */
  public ValueRangeRecord getAxisOptions() {
    return scale;
  }

  /** @return the scale (same as {@link #getAxisOptions()}) */
  public ValueRangeRecord getScale() {
    return scale;
  }

  /** @return the scale (same as {@link #getAxisOptions()}; custom on a log axis) */
  public ValueRangeRecord getSpecialScale() {
    return scale;
  }

  @Override
  public ValueRangeRecord getValueRangeRecord() {
    // Category and series axes hold a scale as well, but they report none, as AxisDocElement
    // requires.
    return valueAxis ? scale : null;
  }

  /** @return the date settings of a category axis, null on value and series axes */
  public AxisExtRecord getTimeScale() {
    return ext;
  }

  /** @return the date settings (same as {@link #getTimeScale()}) */
  public AxisExtRecord getExtension() {
    return ext;
  }

  @Override
  public AxisExtRecord getAxisExtRecord() {
    return ext;
  }

  public boolean isReversed() {
    return scale.isReversed();
  }

  /** @return true when the other axis crosses at this axis' far end */
  public boolean isCrossed() {
    return scale.isVisible();
  }

  /** @return true when the other axis crosses at this axis' far end */
  public boolean isShown() {
    return scale.isVisible();
  }

  /** @return true while the axis is drawn */
  public boolean isEnabled() {
    return isVisible();
  }

  public boolean isOption() {
    return false;
  }

  public boolean isSelected() {
    return false;
  }

  @Override
  public TickRecord getTickRecord() {
    return tick;
  }

  /** @return null: the labels use the chart's default font */
  @Override
  public FontRecord getFontRecord() {
    return null;
  }

  /** @return the number format of the labels, null when it follows the source cells */
  public NumberFormatRec getNumberFormat() {
    return numberFormat;
  }

  /** Sets the number format by its index in the workbook's table (see NumberFormatRec); null follows the cells. */
  public void setNumberFormat(NumberFormatRec numberFormat) {
    this.numberFormat = numberFormat;
  }

  public AxisFormatRec getFormatRec() {
    return format;
  }

  public void setFormatRec(AxisFormatRec format) {
    // Replacing the record also replaces the gridline flags that getMajorGridline and
    // getMinorGridline read.
    this.format = format;
  }

  /** @return the axis line and gridline settings (same as {@link #getFormatRec()}) */
  public AxisFormat getAxisFormat() {
    return format;
  }

  @Override
  public AxisFormat getFormats() {
    return format;
  }

  /** @return the major gridlines, null while they are off */
  public GridlineModel getMajorGridline() {
    // Only the format's flag decides whether the gridline model is returned.
    return format.hasMajorGridlines() ? majorGrid : null;
  }

  /** @return the minor gridlines, null while they are off */
  public GridlineModel getMinorGridline() {
    return format.hasMinorGridlines() ? minorGrid : null;
  }
}
