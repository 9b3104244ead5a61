package com.tf.cvcalc.doc.chart.rec;

/** An area format under the data-point fill name; the state is in {@link ChartDataFormat}. */
public interface SeriesRecord extends FillRecord {
}
