package com.tf.cvcalc.doc.chart;

/** The formats a legend key of a series entry is drawn with: the series' and its points'. */
public class DataLabelDef {

  private final SeriesEntry entry;

  public DataLabelDef(SeriesEntry entry) {
    // The def holds the entry itself, not a copy of its formats, so it reads the record's current
    // formats.
    this.entry = entry;
  }

  /** @return the entry, which gives the series index */
  public SeriesEntry getSeriesRef() {
    return entry;
  }

  /** @return a custom key text; null, the key shows the series' own formats */
  public String getCustomLabel() {
    // Always null, so every key falls back to the series' formats.
    return null;
  }

  /** @return the formats of a point, null when it has none of its own */
  public LabelFormat getPointLabel(int index) {
    // Null for a point without formats of its own; the caller then uses getDefaultLabel.
    return entry.getRecord().getPointFormat(index);
  }

  /** @return the series' default formats */
  public LabelFormat getDefaultLabel() {
    return entry.getRecord().getDefaultFormat();
  }

  /**
   * @return the number of the entry (its series, category or band; see SeriesEntry.getIndex), which
   *         the automatic colour and marker of its key go by
   */
  public int getDataPointCount() {
    return entry.getIndex();
  }
}
