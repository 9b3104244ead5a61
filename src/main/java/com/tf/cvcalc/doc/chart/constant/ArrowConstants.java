package com.tf.cvcalc.doc.chart.constant;

/** Pie-slice codes; a slice's explosion is in percent of the radius (PointFormat.getExplosion). */
public interface ArrowConstants {
}
