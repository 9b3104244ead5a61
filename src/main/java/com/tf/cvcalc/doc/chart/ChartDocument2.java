package com.tf.cvcalc.doc.chart;

import com.tf.cvcalc.base.format.NumberFormatter;
import com.tf.cvcalc.doc.CellFormat;
import com.tf.cvcalc.doc.Workbook;
import com.tf.cvcalc.doc.chart.constant.ChartConstants;
import com.tf.cvcalc.doc.chart.rec.ChartRecord;
import com.tf.cvcalc.doc.chart.rec.FontRecord;
import com.tf.cvcalc.doc.chart.rec.LineFormat;
import com.tf.cvcalc.doc.formula.FormulaContext;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A chart: its series, axis groups with their chart-type groups, title, legend, data table, 3D
 * view, default font and chart-area frame, and its text table. Every series reference (name,
 * values, categories, sizes) is resolved through the {@link FormulaContext} when it is read, so
 * the chart follows edits of its sheet.
 *
 * <p>Texts are kept in a table and referred to by id: id 0 is the chart title; a text starting
 * with "=" is a cell reference, any other text is shown as it is.
 */
public class ChartDocument2 extends SeriesGroupModel
    implements Cloneable, ChartConstants, com.tf.cvcalc.doc.ChartSource {

  private static final long serialVersionUID = 1L;

  /**
   * One formatter serves every chart. It keeps no state between calls.
   */
  private static final NumberFormatter FORMATTER = new NumberFormatter();
  /**
   * Matches an optional sheet, either quoted (a quote inside is doubled) or bare without quotes,
   * "!" or ":". Then comes a cell with optional "$" signs and 1 to 3 column letters, and
   * optionally a second cell after a colon. Group 1 is the sheet, groups 2 and 3 the first column
   * and row, groups 4 and 5 the second.
   */
  private static final Pattern RANGE = Pattern.compile(
      "(?:('(?:[^']|'')+'|[^'!:]+)!)?\\$?([A-Za-z]{1,3})\\$?(\\d+)(?::\\$?([A-Za-z]{1,3})\\$?(\\d+))?");

  /**
   * Not serialized: clone copies it by hand, and a chart read back from a stream has none until
   * setFormulaContext is called.
   */
  private transient FormulaContext context;
  private final ArrayList<String> texts = new ArrayList<>();
  private final ArrayList<SeriesRecord> series = new ArrayList<>();
  private final ArrayList<ChartSeries> axisGroups = new ArrayList<>();
  private final ChartPointModel title;
  private final ChartPointModel defaultText;
  private final FontRecord baseFont = new FontRecord();
  private final TextLabel defaultDataLabel = new TextLabel(this, (short) 0);
  private ChartRoot legend;
  private ChartTableModel dataTable;
  private ChartRecord view3d;

  /** An empty column chart. */
  public ChartDocument2() {
    this(KIND_COLUMN);
  }

  private ChartDocument2(byte kind) {
    // Reserves id 0 for the title, which stays null until setTitle is called.
    texts.add(null);
    title = new ChartPointModel(this, 0);
    title.setWrapped(true);
    // Id -1 is outside the text table, so the default text never resolves to a text.
    defaultText = new ChartPointModel(this, -1);
    legend = new ChartRoot(this, LEGEND_RIGHT);
    setFrameFormat(FrameFormat.automatic());
    // Scatter and bubble charts plot numbers along x, so their x axis holds values.
    boolean valueX = kind == KIND_SCATTER || kind == KIND_BUBBLE;
    // Only area charts pass false for crossBetween.
    ChartSeries axes = new ChartSeries(this, (short) 0, valueX, kind != KIND_AREA);
    axes.addGroup(new ChartGroup(this, kind, (short) 0));
    axisGroups.add(axes);
  }

  /**
   * A chart of the given kind over a range whose first row and first column hold the series names
   * and the category labels (for scatter and bubble charts, the x values). Bubble charts take the
   * columns after the first in pairs: values, then sizes.
   *
   * @param kind a KIND_ code
   * @param ref an A1 range reference, e.g. "Sheet1!$A$1:$C$4"
   * @param seriesInColumns true when each column is a series, false when each row is
   */
  public ChartDocument2(byte kind, String ref, boolean seriesInColumns) {
    this(kind);
    // The whole trimmed reference must match; there is no partial match.
    Matcher m = RANGE.matcher(ref.trim());
    if (!m.matches()) {
      throw new IllegalArgumentException("Bad reference: " + ref);
    }
    // Strips the outer quotes and undoes doubled quotes: 'Q1''s data' becomes Q1's data.
    String sheet = m.group(1) == null ? null : m.group(1).replaceAll("^'|'$", "").replace("''", "'");
    // A1 rows count from 1, and the model counts from 0.
    int r1 = Integer.parseInt(m.group(3)) - 1;
    int c1 = column(m.group(2));
    // Without a second cell, the range is that single cell.
    int r2 = m.group(4) == null ? r1 : Integer.parseInt(m.group(5)) - 1;
    int c2 = m.group(4) == null ? c1 : column(m.group(4));
    // The corners may come in either order, and min and max put them in order. first and last
    // bound the series lines; head and end bound the cells along each line.
    int first = seriesInColumns ? Math.min(c1, c2) : Math.min(r1, r2);
    int last = seriesInColumns ? Math.max(c1, c2) : Math.max(r1, r2);
    int head = seriesInColumns ? Math.min(r1, r2) : Math.min(c1, c2);
    int end = seriesInColumns ? Math.max(r1, r2) : Math.max(c1, c2);
    int step = kind == KIND_BUBBLE ? 2 : 1;
    // The categories start after the header cell.
    String categories = cells(sheet, seriesInColumns, first, head + 1, end);
    // Series begin after the category line. The test keeps a bubble pair whole, so with columns A
    // to D a bubble chart takes B and C and drops D.
    for (int s = first + 1; s + step - 1 <= last; s += step) {
      // The leading "=" marks the name as a reference to the series' header cell.
      int name = addText("=" + cells(sheet, seriesInColumns, s, head, head));
      String sizes = step == 2 ? cells(sheet, seriesInColumns, s + 1, head + 1, end) : null;
      SeriesRecord record = new SeriesRecord(this, name, cells(sheet, seriesInColumns, s, head + 1, end), categories, sizes);
      if (kind == KIND_STOCK) {
        // Stock series start with an explicit line format built from SINGLE and NONE.
        record.getDefaultFormat().setLineFormat(new LineFormat(null, LineFormat.SINGLE, LineFormat.NONE));
      }
      series.add(record);
    }
  }

  /** @return true when the range holds numbers, all in date formats */
  private boolean holdsDates(String ref) {
    Object[] cells = read(ref);
    if (cells == null) {
      return false;
    }
    // The formats are read in the same order as the cells, one per cell.
    String[] patterns = context.getFormats(ref);
    boolean dates = false;
    for (int i = 0; i < cells.length; i++) {
      if (cells[i] instanceof Double) {
        String p = patterns[i] == null ? "" : patterns[i].toLowerCase(Locale.ROOT);
        // A pattern counts as a date when it has a d, m or y and no 0 or #. "m/d/yyyy" passes;
        // "0.00" and General, null included, fail. So one General number makes the whole range not
        // a date range.
        if (!p.matches("[^0#]*[dmy][^0#]*")) {
          return false;
        }
        dates = true;
      }
    }
    // Texts and blanks are skipped, but at least one number is needed, so a range of only texts is
    // not a date range.
    return dates;
  }

  /**
   * A chart of a kind given by name: column, bar, line, area, pie, doughnut, radar, scatter,
   * bubble or stock, optionally followed by "-stacked" or "-percent" (100 % stacked); column, bar,
   * line, area and pie, the kinds drawn in 3D, also by "-3d" for the 3D view, and column by
   * "-depth-3d" for 3D columns with the series one behind the other.
   *
   * @see #ChartDocument2(byte, String, boolean)
   */
  public static ChartDocument2 create(String kind, String ref, boolean seriesInColumns) {
    String name = kind.toLowerCase(Locale.ROOT);
    // Suffixes come off the end in a fixed order: -3d, then -depth, then -stacked or -percent.
    // "column-stacked-3d" is accepted; "column-3d-stacked" ends as an unknown kind.
    boolean view3d = name.endsWith("-3d");
    if (view3d) {
      name = name.substring(0, name.length() - 3);
    }
    // -depth is recognised only before -3d. "column-depth" alone is an unknown kind.
    boolean depth = view3d && name.endsWith("-depth");
    if (depth) {
      name = name.substring(0, name.length() - 6);
    }
    boolean stacked = name.endsWith("-stacked");
    boolean percent = name.endsWith("-percent");
    if (stacked || percent) {
      name = name.substring(0, name.lastIndexOf('-'));
    }
    byte code = kindOf(name);
    // This relies on every kind with a 3D view having a code no greater than KIND_PIE.
    if (view3d && (code > KIND_PIE || depth && code != KIND_COLUMN)) {
      throw new IllegalArgumentException("No 3D view for the kind " + name);
    }
    ChartDocument2 chart = new ChartDocument2(code, ref, seriesInColumns);
    if (stacked || percent) {
      // -percent also stacks the group, with the percent flag set.
      chart.getChartSeries(0).getGroup(0).setStacked(true, percent);
    }
    // Always set, so a kind without -depth clears the flag.
    chart.getChartSeries(0).getGroup(0).setSeriesInDepth(depth);
    chart.set3D(view3d);
    return chart;
  }

  /**
   * Draws a series as another kind (column, line or area, named as for {@link #create}) in the
   * primary (0) or the secondary (1) axis group, whose value axis stands at the right. A chart-type
   * group left without series goes away, and so does a secondary axis group left without groups.
   *
   * @param i the series' index
   */
  public void setSeriesKind(int i, String kind, int axisGroup) {
    byte code = kindOf(kind);
    SeriesRecord record = series.get(i);
    ChartSeries primary = axisGroups.get(0);
    // Rejects any kind other than column, line or area, and any axis group other than 0 or 1. It
    // also rejects moving to group 1 when no other series would stay in the primary group, since
    // that would leave the primary axes empty.
    if (code != KIND_COLUMN && code != KIND_LINE && code != KIND_AREA || axisGroup < 0 || axisGroup > 1
        || axisGroup > 0 && series.stream().noneMatch(s -> s != record && primary.getSeriesModels().contains(s.getGroup()))) {
      throw new IllegalArgumentException("Cannot draw series " + i + " as " + kind + " in axis group " + axisGroup);
    }
    // The secondary axis group is created on first use; later calls reuse it.
    if (axisGroup == axisGroups.size()) {
      // Its x axis crosses between categories exactly as the primary one does.
      ChartSeries secondary = new ChartSeries(this, (short) 1, false, primary.getXAxis().getScale().isCrossBetween());
      secondary.getXAxis().getScale().setCrossedAtEnd(true); // puts its value axis at the right
      // Only the primary value axis keeps gridlines, so the two sets do not overlap.
      secondary.getYAxis().getFormatRec().setGridlines(false, false);
      secondary.setFrameFormat(FrameFormat.none()); // over the primary plot area
      axisGroups.add(secondary);
    }
    ChartSeries axes = axisGroups.get(axisGroup);
    short subType = 0;
    ChartGroup group = null;
    for (ChartSeries a : axisGroups) {
      for (Object g : a.getSeriesModels()) {
        // Ends one above the highest subtype across all groups, so a new group gets a fresh one.
        // Subtypes 0 and 1 give 2.
        subType = (short) Math.max(subType, ((ChartGroup) g).getChartType().getSubType() + 1);
        // An existing group of this kind in the target axis group is reused. When there are
        // several, the last one found wins.
        group = a == axes && ((ChartGroup) g).getChartKind() == code ? (ChartGroup) g : group;
      }
    }
    if (group == null) {
      group = new ChartGroup(this, code, subType);
      axes.addGroup(group);
    }
    // The series moves before the pruning below, so a group it leaves empty is removed.
    record.setGroup(group);
    for (ChartSeries a : axisGroups) {
      // Drops every chart-type group that no series points to, in every axis group.
      a.getSeriesModels().removeIf(g -> series.stream().noneMatch(s -> s.getGroup() == g));
    }
    // The primary axis group is never removed.
    axisGroups.removeIf(a -> a.getIndex() > 0 && a.getSeriesModels().isEmpty());
  }

  /** @return the KIND_ code of a kind's name (column, bar, line, ...) */
  private static byte kindOf(String name) {
    switch (name.toLowerCase(Locale.ROOT)) {
      case "column": return KIND_COLUMN;
      case "bar": return KIND_BAR;
      case "line": return KIND_LINE;
      case "area": return KIND_AREA;
      case "pie": return KIND_PIE;
      case "doughnut": return KIND_DOUGHNUT;
      case "radar": return KIND_RADAR;
      case "scatter": return KIND_SCATTER;
      case "bubble": return KIND_BUBBLE;
      case "stock": return KIND_STOCK;
      default: throw new IllegalArgumentException("Unknown chart kind: " + name);
    }
  }

  private static int column(String letters) {
    int col = 0;
    for (char ch : letters.toUpperCase(Locale.ROOT).toCharArray()) {
      // Base 26 without a zero digit, so A is 1 and Z is 26. "AB" gives 1 * 26 + 2 = 28, and after
      // the minus 1 below, column 27.
      col = col * 26 + (ch - 'A' + 1);
    }
    return col - 1;
  }

  /** @return the reference of cells [from..to] of line `line` (a column, or a row when not in columns) */
  private static String cells(String sheet, boolean inColumns, int line, int from, int to) {
    // Builds the reference on a sheet named "S", then drops its first two characters, the "S" and
    // the character after it.
    String ref = inColumns ? FormulaContext.ref("S", from, line, to, line) : FormulaContext.ref("S", line, from, line, to);
    // With a sheet, a one-cell reference on that sheet gives the sheet part in the form ref writes
    // it, and its "$A$1" is then swapped for the range.
    return sheet == null ? ref.substring(2) : FormulaContext.ref(sheet, 0, 0, 0, 0).replace("$A$1", ref.substring(2));
  }

  // settings

  /** Sets the chart title; null removes it. */
  public void setTitle(String text) {
    // Id 0 stays reserved for the title. A null title reads back as no text.
    texts.set(0, text);
  }

  /** Places the legend at a LEGEND_ position; a negative position removes it. */
  public void setLegend(byte position) {
    // A new legend replaces the old one, so the old one's settings are lost.
    legend = position < 0 ? null : new ChartRoot(this, position);
  }

  /** Shows or hides the data table below the plot. */
  public void setDataTable(boolean on) {
    dataTable = on ? new ChartTableModel(this) : null;
  }

  /** Draws the chart in 3D (with the default view) or in 2D. */
  public void set3D(boolean on) {
    // Turning 3D on again resets the view to its defaults.
    view3d = on ? new ChartRecord() : null;
  }

  /** @return how the legend keys are drawn */
  public LabelSettings getLabelSettings() {
    // A new object is made on every call.
    return new LabelSettings(this);
  }

  public boolean is3D() {
    return view3d != null;
  }

  /**
   * Resolves the series references against a workbook from now on. A category axis whose first
   * series' categories are all dates becomes a date axis.
   */
  public void setFormulaContext(FormulaContext context) {
    // Set first, because holdsDates reads through the context.
    this.context = context;
    AxisModel x = axisGroups.get(0).getXAxis();
    // Only the first series' categories are checked, and only on an axis with date settings. This
    // method sets the flag but never clears it.
    if (!series.isEmpty() && x.getAxisExtRecord() != null && holdsDates(series.get(0).getCategoriesRef())) {
      x.getAxisExtRecord().setDateAxis(true);
    }
  }

  public FormulaContext getFormulaContext() {
    return context;
  }

  // structure

  public ChartPointModel getTextModel() {
    return title;
  }

  /** @return the legend, null when the chart has none */
  public ChartRoot getRoot() {
    return legend;
  }

  @Override
  public ChartTableModel getDataLabels() {
    return dataTable;
  }

  /** @return the chart's own element, whose frame is the chart area */
  public ChartModel getModel() {
    return this;
  }

  /** @return the chart as the owner of its default text model */
  public ChartDocument2 getPlotModel() {
    return this;
  }

  /** @return the default text of the chart (its default font and style) */
  public ChartPointModel getPointModel() {
    return defaultText;
  }

  /** @return the default text, whose font the view scales when zooming */
  public ChartPointModel getStyle() {
    return defaultText;
  }

  /** @return the chart's base font, from which zoomed fonts are computed */
  public FontRecord getFormat() {
    return baseFont;
  }

  @Override
  public ChartRecord getChartRecord() {
    return view3d;
  }

  /**
   * The live list, not a copy.
   */
  public ArrayList getChartSeriesList() {
    return axisGroups;
  }

  /** @return the axis group (0 primary, 1 secondary) */
  public ChartSeries getChartSeries(int i) {
    return axisGroups.get(i);
  }

  /** @return the value axis of the primary axis group */
  public AxisModel getAxisModel() {
    return axisGroups.get(0).getYAxis();
  }

  /** @return the series of all chart-type groups */
  List<SeriesRecord> getSeriesRecords() {
    return series;
  }

  // series

  @Override
  public int getSeriesCount() {
    return series.size();
  }

  public SeriesRecord getSeriesRecord(int i) {
    return series.get(i);
  }

  @Override
  public SeriesRecord getSeriesModel(short i) {
    return series.get(i);
  }

  public SeriesValues getSeriesAt(int i) {
    return series.get(i);
  }

  public SeriesValues getSeriesValues(int i) {
    return series.get(i);
  }

  public int getSeriesValuesCount() {
    return series.size();
  }

  public int indexOfSeries(SeriesRecord record) {
    return series.indexOf(record);
  }

  /** @return the series, as the legend lists them */
  public ArrayList getSeriesList() {
    // A copy, so changing the list leaves the chart alone.
    return new ArrayList<>(series);
  }

  /** @return the extra legend entries after the series; the model adds none */
  public ArrayList getCategoryList() {
    return new ArrayList<>();
  }

  /** @return how many numbers the series hold together */
  public int getDataCount() {
    int n = 0;
    for (SeriesRecord s : series) {
      Double[] values = s.getValues();
      for (int i = 0; values != null && i < values.length; i++) {
        // Blanks and texts count nothing, and a series whose values cannot be read adds nothing.
        n += values[i] == null ? 0 : 1;
      }
    }
    return n;
  }

  // trendline labels

  @Override
  public int indexOf(Series s) {
    // Numbers the trendlines across all series in series order. getTrendlineLabel must count the
    // same way.
    int index = 0;
    for (SeriesRecord r : series) {
      for (Object t : r.getLowerSeries()) {
        // Compared by identity, not by equals.
        if (t == s) {
          return index;
        }
        index++;
      }
    }
    return -1;
  }

  @Override
  public TextLabel getTrendlineLabel(int index) {
    for (SeriesRecord r : series) {
      for (Object t : r.getLowerSeries()) {
        // Counts down in the same order as indexOf. The cast needs every lower series to be a
        // SeriesRecord.
        if (index-- == 0) {
          return ((SeriesRecord) t).getTrendlineLabel();
        }
      }
    }
    return null;
  }

  @Override
  public TextLabel getDefaultDataLabel() {
    return defaultDataLabel;
  }

  // texts

  /** Adds a text (a literal, or "=" and a cell reference) to the text table; @return its id */
  public int addText(String text) {
    // Ids are never reused, because no text is ever removed; the table only grows.
    texts.add(text);
    return texts.size() - 1;
  }

  /** @return the text with the given id, null when there is none */
  public String getText(int id) {
    // Without a workbook, numbers format in the 1900 date system.
    return text(id, null);
  }

  private String text(int id, CellFormat workbook) {
    // Ids outside the table and a removed title both give null.
    if (id < 0 || id >= texts.size() || texts.get(id) == null) {
      return null;
    }
    String text = texts.get(id);
    if (!text.startsWith("=")) {
      return text;
    }
    String[] cell = readTexts(text.substring(1), workbook);
    // A reference shows only the first cell of its range. It gives null when the range cannot be
    // read or is empty.
    return cell == null || cell.length == 0 ? null : cell[0];
  }

  /** @return true when the text is not empty */
  public boolean hasText(String text) {
    return text != null && !text.isEmpty();
  }

  /** @return the text with the given id, its cell's number formatted in the workbook's date system */
  public String formatValue(CellFormat workbook, int textId, boolean rtf) {
    return text(textId, workbook);
  }

  /** @return a format id: the little-endian short at pos */
  public short parseFormatId(byte[] bytes, int pos) {
    // The low byte is masked to 0 to 255, and the cast keeps 16 bits. The bytes 0x34, 0x12 give
    // 0x1234. pos + 1 must lie inside the array.
    return (short) ((bytes[pos] & 0xff) | (bytes[pos + 1] << 8));
  }

  // values

  /** @return the values of series i, or with categories its x values (null when they hold no number) */
  public Double[] getNumericValues(int i, boolean categories) {
    SeriesRecord s = series.get(i);
    return categories ? s.getCategoryValues() : s.getValues();
  }

  /** @return the texts of series i's values, or with categories its category labels */
  public String[] getStringValues(int i, boolean categories, CellFormat workbook) {
    SeriesRecord s = series.get(i);
    if (categories) {
      return categoryLabels(s, (short) 0, workbook);
    }
    return readTexts(s.getValuesRef(), workbook);
  }

  /**
   * @param formatIndex the axis' number format (an index in the workbook's table), 0 to use each
   *        cell's own format
   * @return the category labels of the entry's series; "1", "2", ... when it has no categories
   */
  public String[] getCategoryLabels(SeriesDoc entry, short formatIndex, Object displayOptions, boolean labelled,
      CellFormat workbook) {
    return categoryLabels(entry.getRecord(), formatIndex, workbook);
  }

  private String[] categoryLabels(SeriesRecord s, short formatIndex, CellFormat workbook) {
    if (s.getCategoriesRef() == null) {
      // Without categories, the labels count from 1 to the series' number of points.
      String[] labels = new String[s.getCount()];
      for (int i = 0; i < labels.length; i++) {
        labels[i] = String.valueOf(i + 1);
      }
      return labels;
    }
    // Each cell's own format is used for index 0, for a workbook of another class, and for an
    // index past the table.
    if (formatIndex <= 0 || !(workbook instanceof Workbook)
        || formatIndex >= ((Workbook) workbook).getFormatCells().size()) {
      return readTexts(s.getCategoriesRef(), workbook);
    }
    String pattern = ((Workbook) workbook).getFormatCells().get(formatIndex).getPattern();
    Object[] cells = read(s.getCategoriesRef());
    if (cells == null) {
      return null;
    }
    String[] labels = new String[cells.length];
    for (int i = 0; i < cells.length; i++) {
      // Texts are kept as they are. A blank becomes null here, whereas readTexts gives "".
      labels[i] = cells[i] instanceof Double ? format((Double) cells[i], pattern, workbook) : (String) cells[i];
    }
    return labels;
  }

  /** @return the values of series i */
  public Double[] getRawValues(int i) {
    return series.get(i).getValues();
  }

  /** @return the bubble sizes of series i, null when it has none */
  public Double[] getRawValuesAt(int i) {
    return series.get(i).getSizes();
  }

  // reading cells

  private Object[] read(String ref) {
    // Reading gives null instead of throwing when there is no context yet, or when the context
    // rejects the reference.
    if (ref == null || context == null) {
      return null;
    }
    try {
      return context.getValues(ref);
    } catch (IllegalArgumentException e) {
      return null;
    }
  }

  /** @return a Double for each number of the range, null for blanks and texts; null without cells */
  Double[] readNumbers(String ref) {
    Object[] cells = read(ref);
    if (cells == null) {
      return null;
    }
    Double[] values = new Double[cells.length];
    for (int i = 0; i < cells.length; i++) {
      // Texts become null like blanks, so every value keeps the position of its cell.
      values[i] = cells[i] instanceof Double ? (Double) cells[i] : null;
    }
    return values;
  }

  /** @return the text of each cell of the range, numbers in their cells' formats, "" for blanks */
  String[] readTexts(String ref, CellFormat workbook) {
    Object[] cells = read(ref);
    if (cells == null) {
      return null;
    }
    // The formats come one per cell, in the same order as the cells.
    String[] patterns = context.getFormats(ref);
    String[] texts = new String[cells.length];
    for (int i = 0; i < cells.length; i++) {
      if (cells[i] instanceof Double) {
        texts[i] = format((Double) cells[i], patterns[i], workbook);
      } else {
        texts[i] = cells[i] == null ? "" : (String) cells[i];
      }
    }
    return texts;
  }

  int countCells(String ref) {
    Object[] cells = read(ref);
    // Gives 0 when the range cannot be read.
    return cells == null ? 0 : cells.length;
  }

  /**
   * @return the index of the first cell's number format in the workbook's table (added when new),
   *         0 for General or one the formatter cannot apply
   */
  short formatIndex(String ref) {
    Object[] cells = read(ref);
    if (cells == null || cells.length == 0 || !(context.getWorkbook() instanceof Workbook)) {
      return 0;
    }
    Workbook workbook = (Workbook) context.getWorkbook();
    // Only the first cell's format counts. A new pattern the formatter accepts is added to the
    // workbook's table, so reading can make the table grow.
    return (short) workbook.getFormatCells().indexOf(context.getFormats(ref)[0], FORMATTER);
  }

  private static String format(double value, String pattern, CellFormat workbook) {
    // Without a workbook, the 1900 date system is used.
    boolean date1904 = workbook != null && workbook.isDate1904();
    char[] text = pattern == null ? null : FORMATTER.format(pattern, value, date1904);
    // Falls back to General for a null or unknown pattern and for a date out of range. Serial -1
    // in "m/d/yyyy" gives "-1".
    return text == null ? NumberFormatter.format(value, date1904) : new String(text);
  }

  /** @return a deep copy: editing it leaves this chart alone; it reads the same workbook */
  @Override
  public ChartDocument2 clone() {
    try {
      // The deep copy is made through serialization, so every model object the chart reaches must
      // be Serializable.
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
        out.writeObject(this);
      }
      try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
        ChartDocument2 copy = (ChartDocument2) in.readObject();
        // The context is transient, so the copy would otherwise have none; it is shared, not
        // copied.
        copy.context = context;
        return copy;
      }
    } catch (IOException | ClassNotFoundException e) {
      // A failed copy is turned into an unchecked exception, because clone declares none.
      throw new IllegalStateException("Chart cannot be copied", e);
    }
  }
}
