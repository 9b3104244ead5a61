package com.tf.cvcalc.doc.chart.rec;

/** A line format under the gridline and label-line name; the state is in {@link LineFormat}. */
public interface LineFormatRecord extends LineRecord {
}
