package com.tf.cvcalc.doc.chart;

/** A chart-model element under the name some view constructors use; the state is in {@link ChartModel}. */
public interface ChartObject {
}
