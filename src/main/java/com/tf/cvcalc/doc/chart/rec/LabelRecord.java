package com.tf.cvcalc.doc.chart.rec;

/** The font record of a text label (legend entry, data label); the state is in {@link FontRecord}. */
public class LabelRecord extends FontRecord {

  /**
   * Same as new LabelRecord((short) 0): font index 0.
   */
  public LabelRecord() {
  }

  public LabelRecord(short fontIndex) {
    super(fontIndex);
  }
}
