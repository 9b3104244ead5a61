package com.tf.cvcalc.doc.chart;

/** A series entry as the tick labels see it; the state is in {@link SeriesEntry}. */
public interface SeriesDoc {

  /** @return the text id of the series name (see ChartDocument2.formatValue), -1 without a name */
  int getNameRef();

  /**
   * The record behind the entry; for a legend entry this is the series it shows.
   */
  SeriesRecord getRecord();
}
