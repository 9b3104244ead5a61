package com.tf.cvcalc.doc.chart.constant;

/** Error-bar codes; types and directions are numbered in {@link com.tf.cvcalc.doc.chart.rec.ErrorBarFormat}. */
public interface ErrorBarConstants {
}
