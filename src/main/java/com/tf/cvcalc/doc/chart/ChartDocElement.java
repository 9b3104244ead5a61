package com.tf.cvcalc.doc.chart;

/** A chart-model element under the tick-label view's name; the state is in {@link ChartModel}. */
public interface ChartDocElement {
}
