package com.tf.cvcalc.base.format;

/**
 * The workbook's number formats. Index 0 is General, then "0", "0.00", "#,##0", "0%", "0.00%",
 * "0.00E+00" and "m/d/yyyy".
 */
public class FormatCells extends FormatTable<CellFormat> {
  private static final String[] BUILT_IN =
      { "General", "0", "0.00", "#,##0", "0%", "0.00%", "0.00E+00", "m/d/yyyy" };

  public FormatCells() {
    // Added first and in this order, so the built-in patterns always have indexes 0 to 7.
    for (String pattern : BUILT_IN)
      addFormat(new CellFormat(pattern, null));
  }

  /**
   * @return the index of the pattern, added when new; General (0) for null or a pattern the
   *         formatter cannot apply
   */
  public int indexOf(String pattern, NumberFormatter formatter) {
    // A null pattern skips the search and maps to General below.
    for (int i = 0; pattern != null && i < size(); i++) {
      if (pattern.equals(get(i).getPattern()))
        return i;
    }
    Object parsed = pattern == null ? null : formatter.parse(pattern);
    // Parsing checks that the formatter can apply the pattern. A pattern it cannot apply is never
    // added.
    return parsed == null ? 0 : addFormat(new CellFormat(pattern, parsed));
  }
}
