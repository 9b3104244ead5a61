package com.tf.cvcalc.doc.chart;

/**
 * A series as the view uses it: its record and its index (the series' chart-wide index, or a
 * legend entry's number, or for a sub-series the parent's position in its group). SeriesDoc,
 * DataLabelModel, SeriesElement, OrderedElement and ChartChild are this class under other names.
 */
public class SeriesEntry extends ChartModel implements SeriesDoc, DataLabelModel, SeriesElement, OrderedElement,
    ChartChild {

  private static final long serialVersionUID = 1L;

  private final int index;
  private final SeriesRecord record;

  /** A series of a chart-type group: its chart-wide index and record. */
  public SeriesEntry(SeriesList list, int index, SeriesRecord record) {
    // The list is not kept; an entry holds only its index and record.
    this.index = index;
    this.record = record;
  }

  /** A legend entry: its number and the series it shows. */
  public SeriesEntry(ChartModel chart, int index, SeriesValues values) {
    // values must be a SeriesRecord; any other SeriesValues fails this cast.
    this.record = (SeriesRecord) values;
    this.index = index;
  }

  public int getIndex() {
    return index;
  }

  @Override
  public SeriesRecord getRecord() {
    return record;
  }

  /** @return the entry's series, its only sub-element */
  @Override
  public ChartModel getChild(int index) {
    // The index is ignored: the record is the only child.
    return record;
  }

  public SeriesValues getValues() {
    return record;
  }

  @Override
  public int getNameRef() {
    return record.getNameRef();
  }

  /** @return the chart-wide index of the entry's series */
  public short getSeriesIndex() {
    // Taken from the record, not from this entry's index, which differs for a legend entry or a
    // sub-series; the cast keeps the low 16 bits.
    return (short) record.getIndex();
  }

  @Override
  public DataLabelDef getDefinition() {
    // A new def on every call, wrapping this entry.
    return new DataLabelDef(this);
  }

  @Override
  public Series getSeries() {
    return record;
  }

  @Override
  public int getPointIndex() {
    return index;
  }

  @Override
  public int getOrder() {
    return index;
  }

  @Override
  public int getSampleCount() {
    return record.getCount();
  }

  @Override
  public ChartDocument getDocument() {
    return record.getDocument();
  }
}
