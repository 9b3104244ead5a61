package com.tf.cvcalc.doc.chart.rec;

/** An area format under the up/down bar fill name; the state is in {@link ChartDataFormat}. */
public interface FormatRecord extends FillRecord {
}
