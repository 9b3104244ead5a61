package com.tf.cvcalc.doc.chart.rec;

import java.awt.Color;

/**
 * The read side of an area (fill) format, implemented by {@link ChartDataFormat}; the other names
 * of the area format ({@link SeriesRecord}, {@link TextRecord}, {@link FormatRecord}) extend it,
 * so a canvas method taking a FillRecord accepts all of them.
 */
public interface FillRecord extends java.io.Serializable {

  /** @return true when the area is filled in the automatic colour */
  boolean isAuto();

  /** @return the fill pattern: 0 none, 1 solid, 2.. two-colour patterns */
  short getPattern();

  /** @return the foreground (solid fill) colour; null when automatic */
  Color getForeground();
}
