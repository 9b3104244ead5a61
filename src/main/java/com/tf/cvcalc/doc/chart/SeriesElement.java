package com.tf.cvcalc.doc.chart;

/** A series entry as a series or point of its record; the state is in {@link SeriesEntry}. */
public interface SeriesElement {

  Series getSeries();

  /**
   * SeriesEntry returns its own index here, the same value getOrder returns.
   */
  int getPointIndex();
}
