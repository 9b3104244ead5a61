package com.tf.cvcalc.view.chart.util;

import com.tf.cvcalc.base.format.FormatCells;
import com.tf.cvcalc.base.format.NumberFormatter;
import com.tf.cvcalc.doc.chart.ChartModel;
import com.tf.cvcalc.doc.chart.ChartPointModel;
import com.tf.cvcalc.doc.chart.SeriesValues;
import com.tf.cvcalc.doc.chart.ValueCell;
import com.tf.cvcalc.view.chart.ChartViewHost;
import com.tf.cvcalc.view.chart.ctrl.ChartData;
import com.tf.cvcalc.view.chart.ctrl.SeriesGroupController;

/**
 * Text and legend helpers that the controllers share.
 */
public final class ChartUtils {

  /** Legend entries by series name. */
  private static final byte BY_SERIES = 0;

  /** Legend entries by category (point). */
  private static final byte BY_CATEGORY = 1;

  private ChartUtils() {
  }

  /**
   * Returns what the legend entries (and label keys) stand for: the categories when the first
   * chart group is drawn with a colour per point (pie, vary colours), else the series. The axis
   * (the value axis, or a data label's chart-type group) does not change it.
   */
  public static byte getLegendKind(ChartViewHost host, ChartModel axis, int seriesCount,
      boolean hasCategories) {
    SeriesGroupController groups = host.getController().getAxisGroups();
    // With no series or no groups, the entries are by series.
    if (seriesCount == 0 || groups == null || groups.getChildCount() == 0) {
      return BY_SERIES;
    }
    ChartData group = groups.getGroup(0);
    if (group.getSeriesList() == null || group.getSeriesList().getChildCount() == 0) {
      return BY_SERIES;
    }
    // Only the first series of the first group is asked.
    return group.getSeries(0).isPointMode() ? BY_CATEGORY : BY_SERIES;
  }

  /** Returns the text of a title or label model, looked up by its text id on the host. */
  public static String getText(ChartPointModel model, ChartViewHost host) {
    String text = host.getText(model.getTextId(), false);
    // A missing text gives "", so callers can measure it without a null check.
    return text == null ? "" : text;
  }

  /**
   * Returns the cell at index of the values, formatted with their number format when it holds a
   * number; other text comes back as it is, a missing cell as "".
   */
  public static String formatValue(ChartViewHost host, SeriesValues values, int index) {
    // A negative index counts as a missing cell, so values.getCell is never asked for it.
    ValueCell cell = index < 0 ? null : values.getCell(index);
    if (cell == null) {
      return "";
    }
    double value;
    try {
      // Text that parses as a number, such as "10", is formatted like a number.
      value = Double.parseDouble(cell.getValue());
    } catch (NumberFormatException e) {
      return cell.getValue();
    }
    FormatCells formats = host.getFormatCells();
    // Values without a format of their own take entry 0 of the table.
    int formatIndex = values.getValueFormat() == null ? 0 : values.getValueFormat().getIndex();
    // An index past the end of the table hands the formatter a null pattern.
    Object pattern = formatIndex < formats.size() ? formats.get(formatIndex).getPattern() : null;
    char[] text = host.getNumberFormatter().format(pattern, value, host.isDate1904());
    // When the pattern gives no text, the value falls back to the general number format.
    return text == null ? NumberFormatter.format(value, host.isDate1904()) : new String(text);
  }
}
