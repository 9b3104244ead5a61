package com.tf.cvcalc.doc.chart;

/** The legend as its frame painter sees it; the state is in {@link ChartRoot}. */
public interface FormattedModel {

  /**
   * The legend's frame: an automatic area and border unless replaced.
   */
  FrameFormat getFrameFormat();
}
