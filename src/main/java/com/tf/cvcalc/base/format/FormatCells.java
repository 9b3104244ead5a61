package com.tf.cvcalc.base.format;

/**
 * The workbook's number formats. Index 0 is General, then "0", "0.00", "#,##0", "0%", "0.00%",
 * "0.00E+00" and "m/d/yyyy".
 */
public class FormatCells extends FormatTable<CellFormat> {
  private static final String[] BUILT_IN =
      { "General", "0", "0.00", "#,##0", "0%", "0.00%", "0.00E+00", "m/d/yyyy" };

  public FormatCells() {
    for (String pattern : BUILT_IN)
      addFormat(new CellFormat(pattern, null));
  }
}
