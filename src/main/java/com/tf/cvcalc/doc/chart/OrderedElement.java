package com.tf.cvcalc.doc.chart;

/** A series entry by its place in its group; the state is in {@link SeriesEntry}. */
public interface OrderedElement {

  /** @return the position of the (parent) series in its chart-type group */
  int getOrder();

  /** @return the number of points */
  int getSampleCount();
}
