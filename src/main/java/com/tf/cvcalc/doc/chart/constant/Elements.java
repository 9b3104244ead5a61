package com.tf.cvcalc.doc.chart.constant;

/** The point types of the pieces a pie slice is drawn from (PieShapeElement.getPointType). */
public interface Elements {

  byte SLICE_START = 0;
  byte SLICE_END = 1;
  byte ARC_START = 2;
  byte ARC_END = 3;
  byte PIE_TOP = 4;
  byte PIE_SIDE = 5;
}
