package com.tf.cvcalc.doc.chart;

import com.tf.cvcalc.doc.chart.constant.ChartConstants;
import com.tf.cvcalc.doc.chart.rec.AngleRecord;

import java.util.ArrayList;

/**
 * An axis group: its axes (x, y and, in 3D with depth, series), its chart-type groups, the axis
 * titles, the rotation of the category labels, and the plot-area frame. ChartGroupModel,
 * ChartLayout and ChartGroupDocElement are this class under other names.
 */
public class ChartSeries extends ChartModel implements ChartGroupModel, ChartLayout, ChartGroupDocElement,
    ChartConstants {

  private static final long serialVersionUID = 1L;

  private final ChartDocument2 chart;
  private final short index;
  private final ArrayList<ChartGroup> groups = new ArrayList<>();
  /**
   * Slots are 0 x, 1 y and 2 series. All three are always built, but slot 2 is handed out only
   * through getSecondaryAxis.
   */
  private final AxisModel[] axes = new AxisModel[3];
  private final ChartPointModel[] axisTitles = new ChartPointModel[3];
  private AngleRecord angle;
  private boolean hidden;

  /**
   * @param index 0 for the primary axis group, 1 for the secondary
   * @param valueX true when the x axis is a value axis (scatter, bubble)
   * @param crossBetween whether the value axis crosses the category axis between categories
   */
  public ChartSeries(ChartDocument2 chart, short index, boolean valueX, boolean crossBetween) {
    this.chart = chart;
    this.index = index;
    // Only the x axis takes its flags from the chart kind; the y and series axes always get fixed
    // ones.
    axes[0] = new AxisModel((byte) 0, valueX, crossBetween);
    axes[1] = new AxisModel((byte) 1, true, false);
    axes[2] = new AxisModel((byte) 2, false, true);
    setFrameFormat(FrameFormat.automatic());
  }

  /** @return this group, whose {@link #getIndex()} is its axis-group index */
  public ChartSeries getAxisInfo() {
    return this;
  }

  /** @return 0 for the primary axis group, 1 for the secondary */
  public short getIndex() {
    return index;
  }

  /** @return the axis in a slot (0 x, 1 y, 2 series), null when there is none */
  public AxisModel getAxis(int slot) {
    // Slot 2 goes through getSecondaryAxis, so it is null in 2D or when the series do not stand in
    // depth, although the array holds an axis; any slot outside 0..2 gives null.
    return slot == 2 ? getSecondaryAxis() : slot >= 0 && slot < 2 ? axes[slot] : null;
  }

  /** @return the axis in a slot (same as {@link #getAxis(int)}) */
  public AxisModel findAxis(byte slot) {
    return getAxis(slot);
  }

  @Override
  public AxisModel getXAxis() {
    return axes[0];
  }

  @Override
  public AxisModel getYAxis() {
    return axes[1];
  }

  /**
   * @return the series axis in 3D when the series stand one behind the other: lines, unstacked
   *         areas, and columns with their series in depth; else null
   */
  @Override
  public AxisModel getSecondaryAxis() {
    byte kind = getChartType();
    // The && binds tighter than ||: a line chart counts whether stacked or not, an area only
    // unstacked, and any kind whose first group puts its series in depth.
    boolean depth = kind == KIND_LINE || kind == KIND_AREA && !isStacked()
        || !groups.isEmpty() && groups.get(0).isSeriesInDepth();
    // A 2D chart never has a series axis, whatever the groups say.
    return chart.is3D() && depth ? axes[2] : null;
  }

  @Override
  public AxisFormat getFormat(byte slot) {
    AxisModel axis = getAxis(slot);
    return axis == null ? null : axis.getAxisFormat();
  }

  @Override
  public ArrayList getSeriesModels() {
    return groups;
  }

  @Override
  public ChartGroup getSeriesModel(int i) {
    return groups.get(i);
  }

  @Override
  public ChartGroup getGroup(int i) {
    return groups.get(i);
  }

  void addGroup(ChartGroup group) {
    groups.add(group);
  }

  /** @return the kind of the first chart-type group, -1 without one */
  public byte getChartType() {
    // Only the first group decides the kind; a second chart-type group is not consulted.
    return groups.isEmpty() ? -1 : groups.get(0).getChartKind();
  }

  public boolean is3D() {
    return chart.is3D();
  }

  /** @return true when the 3D view settings apply (same as {@link #is3D()}) */
  public boolean usesChart3dSettings() {
    return chart.is3D();
  }

  /** @return true for a 3D bar chart */
  public boolean isBar3D() {
    return chart.is3D() && getChartType() == KIND_BAR;
  }

  /** @return true when a chart-type group stacks its series */
  public boolean isStacked() {
    // One stacked group marks the whole axis group as stacked, which also removes the series axis
    // from an area chart.
    for (ChartGroup g : groups) {
      if (g.isStacked()) {
        return true;
      }
    }
    return false;
  }

  /** @return true when a chart-type group stacks its series to 100 % */
  public boolean isPercent() {
    for (ChartGroup g : groups) {
      if (g.isPercent()) {
        return true;
      }
    }
    return false;
  }

  public boolean isRadar() {
    return getChartType() == KIND_RADAR;
  }

  /** @return true when the series carry x values: scatter and bubble (x value axis), or a date axis */
  public boolean hasLines() {
    // Either a value range on the x axis or an enabled time scale counts; a time scale that exists
    // but is disabled does not.
    return axes[0].getValueRangeRecord() != null || axes[0].getTimeScale() != null && axes[0].getTimeScale().isEnabled();
  }

  /** @return true when the axes draw gridlines (not for pie and doughnut) */
  public boolean hasGridlines() {
    return !com.tf.cvcalc.doc.chart.util.ChartUtil.isAxisless(this);
  }

  /** @return true when the value axis is hidden */
  public boolean isAxisHidden() {
    return !axes[1].isVisible();
  }

  /** @return true when the value axis shows no labels */
  public boolean hidesValueLabels() {
    return !axes[1].getAxisOptions().isLabelVisible();
  }

  /** @return true when a pie slice of the group's series is pulled out; a chart with axes never is */
  public boolean isExploded() {
    // Only an axisless chart can have pulled-out slices.
    if (!com.tf.cvcalc.doc.chart.util.ChartUtil.isAxisless(this)) {
      return false;
    }
    // Every series of the chart is scanned, not only this group's.
    for (SeriesRecord s : chart.getSeriesRecords()) {
      // i = -1 checks the series' default format first, then each point with a format of its own;
      // any explosion above 0 counts.
      for (int i = -1; i < s.getCount(); i++) {
        PointFormat f = i < 0 ? s.getDefaultFormat() : s.getPointFormat(i);
        if (f != null && f.getExplosion() > 0) {
          return true;
        }
      }
    }
    return false;
  }

  public boolean isHidden() {
    return hidden;
  }

  public void setHidden(boolean hidden) {
    this.hidden = hidden;
  }

  /** Sets the title of an axis (0 x, 1 y, 2 series); null removes it. */
  public void setAxisTitle(int slot, String text) {
    // A new model is built on every call, so a font or wrap set on the previous title is dropped;
    // a slot outside 0..2 throws.
    axisTitles[slot] = text == null ? null : new ChartPointModel(chart, chart.addText(text));
  }

  public boolean hasAxisText(byte slot) {
    // Slots outside 0..2 give false instead of throwing.
    return slot >= 0 && slot < 3 && axisTitles[slot] != null;
  }

  public ChartPointModel getFirstAxisText() {
    return axisTitles[0];
  }

  public ChartPointModel getSecondAxisText() {
    return axisTitles[1];
  }

  public ChartPointModel getThirdAxisText() {
    return axisTitles[2];
  }

  @Override
  public AngleRecord getAngleRecord() {
    return angle;
  }

  /** Rotates the category labels by the given degrees (-90..90; 0 none). */
  public void setLabelRotation(short degrees) {
    // For 0 no record is stored, so getAngleRecord returns null for unrotated labels.
    angle = degrees == 0 ? null : new AngleRecord(degrees);
  }
}
