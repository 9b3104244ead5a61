package com.tf.cvcalc.doc.chart.rec;

/** A line format under the axis-line name; the state is in {@link LineFormat}. */
public interface LineFormatRec extends LineRecord {
}
