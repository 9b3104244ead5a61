package com.tf.cvcalc.doc.chart;

/** The frame of an element with its visibility; the state is in {@link FrameFormat}. */
public interface ChartOptions extends SeriesTitle {

  boolean isVisible();

  /** @return true when the frame casts a shadow */
  boolean hasShadow();
}
