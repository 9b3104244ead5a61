package com.tf.cvcalc.doc.chart.rec;

import com.tf.cvcalc.doc.chart.AxisFormat;

/** The line and gridline settings of an axis; the state is in {@link AxisFormat}. */
public class AxisFormatRec extends AxisFormat {

  /** An automatic axis line without gridlines. */
  public AxisFormatRec() {
  }
}
