package com.tf.cvcalc.doc.chart;

import com.tf.cvcalc.doc.chart.constant.ChartConstants;
import com.tf.cvcalc.doc.chart.rec.DataLabelFormatRecord;
import com.tf.cvcalc.doc.chart.rec.LineFormat;
import com.tf.cvcalc.doc.chart.rec.charttype.ChartTypeFormat;

import java.util.function.Predicate;

/**
 * A chart-type group: the series of one kind in an axis group, with the kind's settings:
 * stacking and 100 % stacking, vary colours, smoothed lines, markers, drop lines, high-low lines,
 * series lines, up/down bars, pie leader lines, gap and overlap of bars, 3D columns in series
 * rows, doughnut hole and first slice angle.
 * ChartGroupFormat is this class under another name. Each series belongs to one group (see
 * ChartDocument2.setSeriesKind).
 */
public class ChartGroup extends ChartModel implements ChartGroupFormat, ChartConstants {

  private static final long serialVersionUID = 1L;

  private final ChartDocument2 chart;
  private final ChartTypeFormat type;
  private boolean stacked;
  private boolean percent;
  private boolean varyColors;
  private boolean smoothLines;
  /**
   * Fixed by kind when the group is built; no setter changes it, so a line group always has
   * markers and a bar group never does.
   */
  private final boolean markers;
  private boolean upDownBars;
  private boolean leaderLines;
  private GridlineModel dropLines;
  private GridlineModel highLowLines;
  private GridlineModel seriesLines;
  private final CategoryData upBars = new CategoryData(true);
  private final CategoryData downBars = new CategoryData(false);
  private final GridlineModel leaderLineFormat = new GridlineModel(new LineFormat());
  private final PointFormat defaultFormat = new PointFormat();
  private short overlap;
  private boolean seriesInDepth;

  /** A group of the given kind (a KIND_ code) with that kind's defaults. */
  public ChartGroup(ChartDocument2 chart, byte kind, short subType) {
    this.chart = chart;
    this.type = new ChartTypeFormat(kind, subType);
    // Pies and doughnuts start with one colour per point; every other kind starts with one colour
    // per series until setVaryColors.
    varyColors = kind == KIND_PIE || kind == KIND_DOUGHNUT;
    markers = kind == KIND_LINE || kind == KIND_SCATTER || kind == KIND_RADAR || kind == KIND_STOCK;
    // Only stock groups start with high-low lines; other kinds get them only through
    // setHighLowLines(true).
    if (kind == KIND_STOCK) {
      highLowLines = new GridlineModel(new LineFormat());
    }
  }

  public byte getChartKind() {
    return type.getKind();
  }

  public ChartTypeFormat getChartType() {
    return type;
  }

  public ChartTypeFormat getTypeRecord() {
    return type;
  }

  /** @return the chart's series; those of this group link to its sub type */
  public SeriesList getSeriesList() {
    // A new list is built on every call, so two calls never return the same object.
    return new SeriesList(chart);
  }

  public boolean isStacked() {
    return stacked;
  }

  public boolean isPercent() {
    // The percent flag counts only while stacked: after setStacked(false, true), isPercent still
    // reports false.
    return stacked && percent;
  }

  /** Stacks the series (percent: to 100 %), or puts them side by side. */
  public void setStacked(boolean stacked, boolean percent) {
    this.stacked = stacked;
    this.percent = percent;
    // Stacked columns and bars need overlap 100 so each series' piece sits on the same bar;
    // setStacked(false, ...) leaves the overlap as it was.
    if (stacked && (getChartKind() == KIND_COLUMN || getChartKind() == KIND_BAR)) {
      overlap = 100;
    }
  }

  /** @return true for 100 % stacking, which the data set and error bars read from this name */
  public boolean isSmoothed() {
    return isPercent();
  }

  /**
   * @return true when the bars of a cluster overlap (stacked columns and bars): positive and
   *         negative values pile apart
   */
  public boolean isOverlapped() {
    return overlap > 0;
  }

  /** @return true when 3D columns stand one series behind the other, each in its own row */
  public boolean isSeriesInDepth() {
    // The flag is stored for any kind but reported only for column groups.
    return seriesInDepth && getChartKind() == KIND_COLUMN;
  }

  /** Puts 3D columns one series behind the other along a series axis, or side by side. */
  public void setSeriesInDepth(boolean seriesInDepth) {
    this.seriesInDepth = seriesInDepth;
  }

  /** @return true when the category axis is vertical (bar charts) */
  public boolean isInverted() {
    return getChartKind() == KIND_BAR;
  }

  /** @return true when the group's series are drawn as bubbles sized by their third range */
  public boolean hasSecondaryAxis() {
    return getChartKind() == KIND_BUBBLE;
  }

  public boolean isVaryColors() {
    return varyColors;
  }

  public void setVaryColors(boolean varyColors) {
    this.varyColors = varyColors;
  }

  /** @return true when lines are drawn as smooth curves */
  public boolean isSmoothLine() {
    return smoothLines;
  }

  public void setSmoothLines(boolean smoothLines) {
    this.smoothLines = smoothLines;
  }

  public boolean hasMarkers() {
    return markers;
  }

  /** @return true when the points carry markers (same as {@link #hasMarkers()}) */
  public boolean hasSeriesPattern() {
    return markers;
  }

  @Override
  public GridlineModel getDropLines() {
    return dropLines;
  }

  /** @return true when drop lines are drawn */
  public boolean hasColumnSeries() {
    return dropLines != null;
  }

  public void setDropLines(boolean on) {
    // Each call with true builds a new default line format, so formatting given to earlier drop
    // lines is not kept.
    dropLines = on ? new GridlineModel(new LineFormat()) : null;
  }

  @Override
  public GridlineModel getHighLowLines() {
    return highLowLines;
  }

  public boolean hasHighLowLines() {
    return highLowLines != null;
  }

  /** @return true when high-low lines are drawn (same as {@link #hasHighLowLines()}) */
  public boolean hasAreaSeries() {
    return highLowLines != null;
  }

  public void setHighLowLines(boolean on) {
    highLowLines = on ? new GridlineModel(new LineFormat()) : null;
  }

  /** @return the series lines of stacked columns or bars, null when the group has none */
  public GridlineModel getSeriesLines() {
    return seriesLines;
  }

  /** Joins the tops of a stacked series' pieces in neighbouring categories by thin black lines. */
  public void setSeriesLines(boolean on) {
    // Like the other line setters, true replaces any earlier series lines and their format with a
    // new black one.
    seriesLines = on ? new GridlineModel(new LineFormat(java.awt.Color.BLACK, LineFormat.SINGLE, LineFormat.SOLID)) : null;
  }

  public boolean hasUpDownBars() {
    return upDownBars;
  }

  /** @return true when up/down bars are drawn (same as {@link #hasUpDownBars()}) */
  public boolean hasDropLines() {
    return upDownBars;
  }

  public void setUpDownBars(boolean upDownBars) {
    this.upDownBars = upDownBars;
  }

  public CategoryData getUpBars() {
    return upBars;
  }

  public CategoryData getDownBars() {
    return downBars;
  }

  @Override
  public GridlineModel getLeaderLines() {
    // The leader line format lives as long as the group, so its formatting survives switching the
    // lines off and on again.
    return leaderLines ? leaderLineFormat : null;
  }

  /** @return true when pie data labels are joined to their slices by leader lines */
  public boolean hasLeaderLines() {
    return leaderLines;
  }

  /** @return true when leader lines are drawn (same as {@link #hasLeaderLines()}) */
  public boolean hasLeaderLineSeries() {
    return leaderLines;
  }

  public void setLeaderLines(boolean leaderLines) {
    this.leaderLines = leaderLines;
  }

  /** @return true when a series of the group shows data labels */
  public boolean hasDataLabels() {
    return anyLabels(DataLabelFormatRecord::isShown);
  }

  /** @return true when a series of the group labels its points with category names */
  public boolean hasLineLabels() {
    return anyLabels(DataLabelFormatRecord::isCategoryShown);
  }

  /** @return true when a series of the group labels its points with values */
  public boolean hasLineValues() {
    return anyLabels(DataLabelFormatRecord::isValueShown);
  }

  private boolean anyLabels(Predicate<DataLabelFormatRecord> shows) {
    // All series of the chart are scanned; only those whose group is this very object count, and
    // series without a label format are skipped.
    for (SeriesRecord s : chart.getSeriesRecords()) {
      DataLabelFormatRecord labels = s.getDefaultFormat().getDataLabelFormat();
      if (s.getGroup() == this && labels != null && shows.test(labels)) {
        return true;
      }
    }
    return false;
  }

  /** @return the formats the group's points fall back on */
  public PointFormat getDefaultFormat() {
    return defaultFormat;
  }

  /** @return the 3D view (width and depth of the plot), the default view for a 2D chart */
  public com.tf.cvcalc.doc.chart.rec.ChartRecord getBarFormat() {
    // A 2D chart gets a new default record on every call, so changes made to it are not kept.
    return chart.is3D() ? chart.getChartRecord() : new com.tf.cvcalc.doc.chart.rec.ChartRecord();
  }

  /** @return false: a pie shows all its points in one piece */
  public boolean isSplit() {
    return false;
  }

  /** @return the first point of a pie's second piece; with no split, 0 */
  public int getSplitIndex() {
    return 0;
  }

  /** @return false: the group draws no series of other groups */
  public boolean isCombined() {
    return false;
  }

  /** @return null: the group's data come from its own series */
  public Object getDataSource() {
    return null;
  }

  /** @return the gap between bar clusters in percent of a bar's width */
  public short getGap() {
    // Fixed at 150, so the space between clusters is one and a half bar widths; there is no
    // setter.
    return 150;
  }

  /** @return the overlap of bars in a cluster in percent (-100..100) */
  public short getOverlap() {
    // Stays 0 until stacking a column or bar group sets it to 100.
    return overlap;
  }

  /** @return the doughnut hole in percent of the diameter */
  public short getHoleSize() {
    // Fixed at 50: the hole is half the doughnut's diameter.
    return 50;
  }

  /** @return the angle of the first pie slice in degrees, clockwise from the top */
  public short getFirstSliceAngle() {
    return 0;
  }
}
