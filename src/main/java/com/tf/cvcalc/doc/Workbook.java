package com.tf.cvcalc.doc;

import com.tf.cvcalc.base.format.FormatCells;
import com.tf.cvcalc.base.format.NumberFormatter;
import com.tf.cvcalc.base.format.TextFormat;
import com.tf.cvcalc.base.format.Transform;

import java.util.ArrayList;
import java.util.List;

/**
 * A workbook: its sheets, its font table, its number formats, its colour palette and its date
 * system.
 */
public class Workbook implements CellFormat {
  private final List<Sheet> sheets = new ArrayList<>();
  private final Transform fonts = new Transform();
  private final FormatCells formatCells = new FormatCells();
  private final NumberFormatter formatter = new NumberFormatter();
  private final TextFormat palette = new TextFormat();
  private final ViewSettings viewSettings = new ViewSettings();
  private final Options options = new Options();
  /**
   * A new workbook uses the 1900 date system.
   */
  private boolean date1904;

  /** @return the first sheet, "Sheet1", created on the first call */
  public Sheet defaultSheet() {
    // An empty workbook gets "Sheet1" on the first call, so callers always receive a sheet.
    return sheets.isEmpty() ? addSheet("Sheet1") : sheets.get(0);
  }

  /** Adds an empty sheet at the end. */
  public Sheet addSheet(String name) {
    // The layout index is the sheet's position at the time it is added. No sheet is ever removed
    // here, so the index stays valid.
    Sheet sheet = new Sheet(this, name, sheets.size());
    sheets.add(sheet);
    return sheet;
  }

  @Override
  public Sheet getSheet(String name) {
    // A null name creates the default sheet when the workbook has none.
    if (name == null)
      return defaultSheet();
    // Names are compared ignoring case, so "sheet1" finds "Sheet1". The first match wins.
    for (Sheet sheet : sheets)
      if (sheet.getName().equalsIgnoreCase(name))
        return sheet;
    return null;
  }

  /** @return the font table */
  public Transform getTransform() {
    return fonts;
  }

  /** @return the number-format table */
  public FormatCells getFormatCells() {
    return formatCells;
  }

  /** @return the number formatter */
  public NumberFormatter getNumberFormatter() {
    return formatter;
  }

  /** @return the colour palette */
  public TextFormat getTextFormat() {
    return palette;
  }

  public ViewSettings getViewSettings() {
    return viewSettings;
  }

  @Override
  public Options getOptions() {
    return options;
  }

  @Override
  public boolean isDate1904() {
    return date1904;
  }

  public void setDate1904(boolean date1904) {
    // Every date read after this call is formatted in the new system.
    this.date1904 = date1904;
  }

  /** How the workbook is shown. */
  public static final class ViewSettings {
    /** @return true: the workbook's window is shown */
    public boolean isVisible() {
      return true;
    }
  }
}
