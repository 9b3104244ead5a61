package com.tf.cvcalc.doc.chart;

/** An axis group as the owner of axis formats; the state is in {@link ChartSeries}. */
public interface ChartLayout {

  /** @return the format of the axis (0 x, 1 y, 2 series), null when the group has no such axis */
  AxisFormat getFormat(byte axis);
}
