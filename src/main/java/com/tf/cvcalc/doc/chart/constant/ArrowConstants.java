package com.tf.cvcalc.doc.chart.constant;

/** Pie-slice settings: the explosion of a slice in percent of the radius (PointFormat.getExplosion). */
public interface ArrowConstants {

  short EXPLOSION_NONE = 0;
  short EXPLOSION_MAX = 400;
}
