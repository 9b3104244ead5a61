package com.tf.cvcalc.doc.chart;

import com.tf.cvcalc.doc.chart.rec.AngleRecord;

/** An axis group as the owner of the label rotation; the state is in {@link ChartSeries}. */
public interface ChartGroupDocElement {

  /** @return the rotation of the category labels, null when they are not rotated */
  AngleRecord getAngleRecord();
}
