package com.tf.cvcalc.doc;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A worksheet of a {@link Workbook}: cells addressed by 0-based row and column, each holding a
 * number (Double), a text (String) or nothing (blank), and a number-format pattern.
 */
public class Sheet {
  /**
   * Shared by every workbook, so sheet ids differ across workbooks. Being atomic, it gives
   * distinct ids even when sheets are created on several threads.
   */
  private static final AtomicInteger ids = new AtomicInteger();

  private final Workbook workbook;
  private final String name;
  private final int id;
  private final int index;
  /**
   * Only filled cells are stored, and setValue(null) removes the entry, so the map holds no null
   * values.
   */
  private final Map<Long, Object> values = new HashMap<>();
  private final Map<Long, String> formats = new HashMap<>();
  private boolean chartSheet;

  Sheet(Workbook workbook, String name, int index) {
    this.workbook = workbook;
    this.name = name;
    this.index = index;
    // Ids start at 1.
    this.id = ids.incrementAndGet();
  }

  public Workbook getWorkbook() {
    return workbook;
  }

  public String getName() {
    return name;
  }

  /** @return the id, unique among the sheets of this program */
  public int getId() {
    return id;
  }

  /** @return the sheet's position in the workbook, from 0 */
  public int getLayoutIndex() {
    return index;
  }

  /** @return the zoom a chart view of this sheet starts with (1 = 100 %) */
  public float getDefaultZoom() {
    return 1f;
  }

  /** @return true for a sheet that shows a chart instead of cells */
  public boolean isChartSheet() {
    return chartSheet;
  }

  public void setChartSheet(boolean chartSheet) {
    this.chartSheet = chartSheet;
  }

  /** @return false: the sheet is not embedded in another document */
  public boolean isEmbedded() {
    return false;
  }

  public FormatContext getFormatContext() {
    return workbook;
  }

  /** @return the workbook, as the context in which this sheet's cells are read and formatted */
  public CellFormat getCellFormat() {
    return workbook;
  }

  /** @return the cell's Double or String, or null for a blank cell */
  public Object getValue(int row, int col) {
    return values.get(key(row, col));
  }

  /** Sets the cell to a Double or a String; null makes it blank. */
  public void setValue(int row, int col, Object value) {
    if (value == null)
      values.remove(key(row, col));
    else
      values.put(key(row, col), value);
  }

  /** @return the cell's number-format pattern, null for General */
  public String getFormat(int row, int col) {
    return formats.get(key(row, col));
  }

  public void setFormat(int row, int col, String pattern) {
    // A null pattern removes the entry, so General cells are never stored.
    if (pattern == null)
      formats.remove(key(row, col));
    else
      formats.put(key(row, col), pattern);
  }

  private static Long key(int row, int col) {
    // The row goes in the high 32 bits and the column in the low 32. The mask keeps a negative
    // column from filling the high bits. Row 2, column 3 gives 0x0000000200000003.
    return ((long) row << 32) | (col & 0xffffffffL);
  }
}
