package com.tf.cvcalc.doc.chart.constant;

/** Error-bar types and directions (ErrorBarFormat). */
public interface ErrorBarConstants {

  byte ERROR_PERCENT = 1;
  byte ERROR_FIXED = 2;
  byte ERROR_STD_DEV = 3;
  byte ERROR_CUSTOM = 4;
  byte ERROR_STD_ERROR = 5;

  byte DIRECTION_PLUS_X = 1;
  byte DIRECTION_MINUS_X = 2;
  byte DIRECTION_PLUS_Y = 3;
  byte DIRECTION_MINUS_Y = 4;
}
