package com.tf.cvcalc.doc.chart;

/** The extent of a range of cells: how many cells it holds, and where (to read their formats). */
public class ValueRange {

  private final int count;
  private final String ref;

  /** @param ref the reference of the cells, null when there are none */
  public ValueRange(int count, String ref) {
    this.count = count;
    this.ref = ref;
  }

  /** @return the reference of the cells, null when there are none */
  public String getRef() {
    return ref;
  }

  /**
   * The same count as getSize, getLength and getValueCount, narrowed to a short for callers that
   * take one.
   */
  public short getCount() {
    return (short) count;
  }

  /**
   * getSize, getLength and getValueCount all return the same int count.
   */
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
