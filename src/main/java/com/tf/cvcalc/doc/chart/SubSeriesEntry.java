package com.tf.cvcalc.doc.chart;

/**
 * An error-bar or trendline series of a chart-type group: its record, the position of its parent
 * series in the group ({@link #getIndex()}).
 */
public class SubSeriesEntry extends SeriesEntry {

  /**
   * Only the record and the parent's position are handed on; number is not kept.
   */
  private static final long serialVersionUID = 1L;

  public SubSeriesEntry(SeriesList list, int parentPosition, int number, SeriesRecord record) {
    // The parent's position becomes this entry's index, as getIndex() returns it.
    super(list, parentPosition, record);
  }

  /** @return the number of points of the parent series */
  public int getPointCount() {
    // Read from the record passed in, not from the parent entry.
    return getRecord().getCount();
  }
}
