package com.tf.cvcalc.doc.chart.constant;

/** Trendline codes; the types are numbered in {@link com.tf.cvcalc.doc.chart.rec.TrendlineRecord}. */
public interface TrendlineConstants {
}
