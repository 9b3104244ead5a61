package com.tf.cvcalc.doc.chart.constant;

/** Codes of the pieces a pie slice is drawn from (PieShapeElement.getPointType); the code uses the numbers. */
public interface Elements {
}
