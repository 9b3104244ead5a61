package com.tf.cvcalc.doc.chart.rec;

/** A line format under the series-line name; the state is in {@link LineFormat}. */
public interface SeriesFormat extends LineRecord {
}
