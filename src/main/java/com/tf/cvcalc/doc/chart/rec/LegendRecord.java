package com.tf.cvcalc.doc.chart.rec;

/** A line format under the point-shape line name; the state is in {@link LineFormat}. */
public interface LegendRecord extends SeriesFormat {
}
