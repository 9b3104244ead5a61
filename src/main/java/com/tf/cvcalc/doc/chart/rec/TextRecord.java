package com.tf.cvcalc.doc.chart.rec;

/** An area format under the legend-key fill name; the state is in {@link ChartDataFormat}. */
public interface TextRecord extends FillRecord {
}
