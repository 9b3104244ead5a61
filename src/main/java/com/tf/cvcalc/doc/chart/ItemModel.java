package com.tf.cvcalc.doc.chart;

/** The legend as the data table's key column sees it; the state is in {@link ChartRoot}. */
public interface ItemModel {

  /**
   * The legend's frame; the key column and the legend read the same object.
   */
  FrameFormat getFrameFormat();
}
