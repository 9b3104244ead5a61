package com.tf.cvcalc.doc;

/**
 * The workbook as the context in which cell values are read and formatted: its sheets (for range
 * references), its date system and its options.
 */
public interface CellFormat extends FormatContext {
  /** @return the sheet with this name, the default sheet for null, or null when there is none */
  Sheet getSheet(String name);

  Options getOptions();

  /** Workbook options. */
  final class Options {
    /** @return false: labels (the first row or column of a range) do not name the series */
    public boolean isEnabled() {
      // A constant: Options has no state that could turn it on.
      return false;
    }
  }
}
