package com.tf.cvcalc.doc.chart;

import com.tf.cvcalc.doc.chart.rec.NumberFormatRec;

/** A series as its cells; the state is in {@link SeriesRecord}. */
public interface SeriesValues {

  /** @return the number of values */
  int getCount();

  /** @return the cell at a point index, the name cell for -1; null when there is no such cell */
  ValueCell getCell(int index);

  /** @return the extent of the value cells, one per category */
  ValueRange getRange();

  /** @return the extent of the value cells */
  ValueRange getValueRange();

  /** @return the series name as a text, null when the series has no name */
  ChartPointModel getTitle();

  /** @return the number format of the value cells (of the first one) */
  NumberFormatRec getValueFormat();
}
