package com.tf.cvcalc.doc.chart.constant;

/** Trendline types (TrendlineRecord.getType). */
public interface TrendlineConstants {

  /** Linear (order 1) or polynomial (order 2..6). */
  byte TRENDLINE_POLYNOMIAL = 0;
  byte TRENDLINE_EXPONENTIAL = 1;
  byte TRENDLINE_LOGARITHMIC = 2;
  byte TRENDLINE_POWER = 3;
  byte TRENDLINE_MOVING_AVERAGE = 4;
}
