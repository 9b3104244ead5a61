package com.tf.cvcalc.doc.chart;

import com.tf.cvcalc.doc.chart.rec.ErrorBarFormat;
import com.tf.cvcalc.doc.chart.rec.LineFormat;
import com.tf.cvcalc.doc.chart.rec.NumberFormatRec;
import com.tf.cvcalc.doc.chart.rec.TrendlineRecord;
import com.tf.cvcalc.doc.chart.rec.charttype.ChartTypeFormat;
import com.tf.cvcalc.doc.formula.FormulaContext;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A series of a chart: the text id of its name, the references of its values, categories and
 * (bubbles) sizes, its formats and point formats, and its error-bar and trendline sub-series.
 * Every value is read from the sheet when asked for, so the series follows edits. A sub-series reads its parent's cells. Series and SeriesValues are this
 * class under other names.
 */
public class SeriesRecord extends ChartModel implements Series, SeriesValues {

  private static final long serialVersionUID = 1L;

  private final ChartDocument2 chart;
  /**
   * Null for a series of the chart; set for an error-bar or trendline sub-series.
   */
  private final SeriesRecord parent;
  private final int nameRef;
  private final String valuesRef;
  private final String categoriesRef;
  private final String sizesRef;
  /**
   * Not final: setGroup moves the series. A sub-series leaves it null and reads its parent's
   * through getGroup.
   */
  private ChartGroup group;
  private final PointFormat defaultFormat = new PointFormat();
  /**
   * Only points with formats of their own are stored; the others use defaultFormat.
   */
  private final HashMap<Integer, PointFormat> points = new HashMap<>();
  private final ArrayList<SeriesRecord> errorBars = new ArrayList<>();
  private final ArrayList<SeriesRecord> trendlines = new ArrayList<>();
  private TrendlineRecord trendline;
  private TextLabel trendlineLabel;
  private GridlineModel trendlineLine;
  private ErrorBarFormat errorBar;

  /**
   * @param nameRef the text id of the name (see ChartDocument2.addText), -1 for none
   * @param valuesRef the A1 reference of the values
   * @param categoriesRef the reference of the categories (x values of scatter and bubble), null for 1..n
   * @param sizesRef the reference of the bubble sizes, null for none
   */
  public SeriesRecord(ChartDocument2 chart, int nameRef, String valuesRef, String categoriesRef, String sizesRef) {
    this.chart = chart;
    this.parent = null;
    this.nameRef = nameRef;
    this.valuesRef = valuesRef;
    this.categoriesRef = categoriesRef;
    this.sizesRef = sizesRef;
    // A new series joins the first chart-type group of the primary axis group until setGroup moves
    // it, so that group must exist before any series is built.
    this.group = chart.getChartSeries(0).getGroup(0);
  }

  private SeriesRecord(SeriesRecord parent) {
    this.chart = parent.chart;
    this.parent = parent;
    // Sub-series have no name, so getTitle returns null for them.
    this.nameRef = -1;
    // The parent's references, so the sub-series reads the parent's cells.
    this.valuesRef = parent.valuesRef;
    this.categoriesRef = parent.categoriesRef;
    this.sizesRef = parent.sizesRef;
  }

  /** @return the series' chart-wide index (a sub-series: its parent's) */
  public int getIndex() {
    // A sub-series reports its parent's index, so it and its parent look the same to anything
    // keyed by index.
    return chart.indexOfSeries(parent == null ? this : parent);
  }

  public int getNameRef() {
    return nameRef;
  }

  /** @return the series name, null when it has none */
  public String getName() {
    return chart.getText(nameRef);
  }

  public String getValuesRef() {
    return valuesRef;
  }

  public String getCategoriesRef() {
    return categoriesRef;
  }

  public String getSizesRef() {
    return sizesRef;
  }

  /** @return the chart type of the group the series belongs to */
  public ChartTypeFormat getTypeLink() {
    return getGroup().getChartType();
  }

  /** @return the chart-type group the series belongs to (a sub-series: its parent's) */
  ChartGroup getGroup() {
    // Read through the parent every time, so moving the parent moves its sub-series too.
    return parent == null ? group : parent.group;
  }

  void setGroup(ChartGroup group) {
    this.group = group;
  }

  // values

  /** @return the values: a Double for each number, null for a blank or text cell */
  public Double[] getValues() {
    return chart.readNumbers(valuesRef);
  }

  /** @return the x values of scatter and bubble series, null when the categories hold no number */
  public Double[] getCategoryValues() {
    Double[] x = chart.readNumbers(categoriesRef);
    if (x != null) {
      // One number anywhere is enough: {null, 2.0} is returned as it stands, nulls included, while
      // {null, null} gives null as if there were no categories.
      for (Double d : x) {
        if (d != null) {
          return x;
        }
      }
    }
    return null;
  }

  /** @return the bubble sizes, null when the series has none */
  public Double[] getSizes() {
    return chart.readNumbers(sizesRef);
  }

  @Override
  public int getCount() {
    // Counts the value cells only; the category and size ranges never change the count.
    return chart.countCells(valuesRef);
  }

  @Override
  public ValueRange getValueRange() {
    return new ValueRange(getCount(), valuesRef);
  }

  /** @return the extent of the value cells (same as {@link #getValueRange()}) */
  public ValueRange getDataRange() {
    return getValueRange();
  }

  @Override
  public ValueRange getRange() {
    return getValueRange();
  }

  @Override
  public ValueCell getCell(int index) {
    // A negative index asks for the series name; no name, or an empty one, gives null.
    if (index < 0) {
      return getTitle() == null ? null : new ValueCell(getName());
    }
    FormulaContext context = chart.getFormulaContext();
    // Without a formula context no text is read and every point gives null.
    String[] texts = context == null ? null : chart.readTexts(valuesRef, context.getWorkbook());
    // An index past the last cell gives null instead of throwing.
    return texts == null || index >= texts.length ? null : new ValueCell(texts[index]);
  }

  @Override
  public ChartPointModel getTitle() {
    // -1 skips the lookup; an empty name counts as no name.
    String name = nameRef < 0 ? null : getName();
    // A new model on every call, so a font or wrap set on a returned title is not kept.
    return name == null || name.isEmpty() ? null : new ChartPointModel(chart, nameRef);
  }

  /** @return the number format of the first category cell */
  public NumberFormatRec getFirstStyle() {
    return new NumberFormatRec(chart.formatIndex(categoriesRef));
  }

  /** @return the number format of the first value cell */
  public NumberFormatRec getLastStyle() {
    return new NumberFormatRec(chart.formatIndex(valuesRef));
  }

  @Override
  public NumberFormatRec getValueFormat() {
    return getLastStyle();
  }

  // formats

  /** @return the formats of the whole series */
  public PointFormat getDefaultFormat() {
    return defaultFormat;
  }

  /** @return the series' formats (same as {@link #getDefaultFormat()}) */
  public PointFormat getLabelFormat() {
    return defaultFormat;
  }

  /** @return the formats of a point, null when it has none of its own */
  public PointFormat getPointFormat(int index) {
    return points.get(index);
  }

  /** @return the formats of a point, created (automatic) on the first call */
  public PointFormat formatPoint(int index) {
    // Later calls return the same format; getPointFormat returns null until the first call.
    return points.computeIfAbsent(index, i -> new PointFormat());
  }

  /** @return the formats of a point, the series' own when the point has none */
  @Override
  public ChartModel getEntry(int index) {
    PointFormat f = points.get(index);
    // Never null: a point without its own format gets the series' default.
    return f == null ? defaultFormat : f;
  }

  @Override
  public DataPoint getDataPoint(int index) {
    // A new DataPoint for every index, whose label is always null.
    return new DataPoint();
  }

  @Override
  public ChartDocument getDocument() {
    return chart;
  }

  // error bars and trendlines

  /** Adds error bars in one direction; "both" is a pair of calls. */
  public SeriesRecord addErrorBars(ErrorBarFormat format) {
    // The sub-series shares this series' references and group; only its error bars set it apart.
    SeriesRecord s = new SeriesRecord(this);
    s.errorBar = format;
    errorBars.add(s);
    return s;
  }

  /** Adds a trendline; with a label it shows its equation. */
  public SeriesRecord addTrendline(TrendlineRecord record, boolean label) {
    SeriesRecord s = new SeriesRecord(this);
    s.trendline = record;
    // Each trendline starts with a line built by the no-argument LineFormat constructor.
    s.trendlineLine = new GridlineModel(new LineFormat());
    // Without a label the field stays null, which is what hasTrendlineLabel checks.
    s.trendlineLabel = label ? new TextLabel(chart, (short) 0) : null;
    trendlines.add(s);
    return s;
  }

  /** @return the error-bar series */
  public ArrayList getUpperSeries() {
    // The live list, not a copy.
    return errorBars;
  }

  /** @return the trendline series */
  public ArrayList getLowerSeries() {
    return trendlines;
  }

  /** @return the error bars of an error-bar series, null for other series */
  public ErrorBarFormat getErrorBarFormat() {
    return errorBar;
  }

  @Override
  public TrendlineRecord getTrendlineRecord() {
    return trendline;
  }

  @Override
  public boolean hasTrendlineLabel() {
    return trendlineLabel != null;
  }

  /** @return the equation label of a trendline series, null without one */
  public TextLabel getTrendlineLabel() {
    return trendlineLabel;
  }

  @Override
  public GridlineModel getTrendlineFormat() {
    return trendlineLine;
  }
}
