package com.tf.cvcalc.doc.chart;

import com.tf.cvcalc.doc.chart.rec.AxisExtRecord;
import com.tf.cvcalc.doc.chart.rec.FontRecord;
import com.tf.cvcalc.doc.chart.rec.TickRecord;
import com.tf.cvcalc.doc.chart.rec.ValueRangeRecord;

/** An axis as the owner of its records; the state is in {@link AxisModel}. */
public interface AxisDocElement {

  /** @return the label font, null for the chart's default font */
  FontRecord getFontRecord();

  /**
   * AxisModel always returns a record here, never null.
   */
  TickRecord getTickRecord();

  /** @return the date settings of a category axis, null on value and series axes */
  AxisExtRecord getAxisExtRecord();

  /** @return the scale of a value axis, null on category and series axes */
  ValueRangeRecord getValueRangeRecord();

  /** @return the line and gridline settings */
  AxisFormat getFormats();
}
