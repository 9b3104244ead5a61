package com.tf.cvcalc.doc.chart.rec;

/** A line format under the trendline and bar-line name; the state is in {@link LineFormat}. */
public interface DataFormatRecord extends LineRecord {
}
