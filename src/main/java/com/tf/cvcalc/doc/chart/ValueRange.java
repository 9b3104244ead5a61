package com.tf.cvcalc.doc.chart;

/** The extent of a range of cells: how many cells it holds. */
public class ValueRange {

  private final int count;

  public ValueRange(int count) {
    this.count = count;
  }

  public short getCount() {
    return (short) count;
  }

  public int getSize() {
    return count;
  }

  public int getLength() {
    return count;
  }

  public int getValueCount() {
    return count;
  }
}
