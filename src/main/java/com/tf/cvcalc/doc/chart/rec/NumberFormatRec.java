package com.tf.cvcalc.doc.chart.rec;

/**
 * A number format, by its index in the workbook's number-format table (0 General, 1 "0", 2
 * "0.00", 3 "#,##0", 4 "0%", 5 "0.00%", 6 "0.00E+00", 7 "m/d/yyyy"; further formats are added
 * to the table by the workbook).
 */
public class NumberFormatRec implements java.io.Serializable {

  private final short index;

  public NumberFormatRec(short index) {
    this.index = index;
  }

  public short getIndex() {
    return index;
  }

  /** @return the index as two bytes, low byte first */
  public byte[] getBytes() {
    // Low byte first: index 260 gives {4, 1}, index 7 gives {7, 0}.
    return new byte[] {(byte) index, (byte) (index >> 8)};
  }
}
