package com.tf.cvcalc.doc.chart;

import com.tf.cvcalc.doc.chart.rec.FontRecord;

/**
 * The legend (and the key column of a data table): its position, font and frame. ItemModel,
 * FormattedModel and PlotGroup are this class under other names. It reads the scale settings it
 * reports from the chart's first value axis.
 */
public class ChartRoot extends ChartModel implements ItemModel, FormattedModel, PlotGroup {

  private static final long serialVersionUID = 1L;

  private final ChartDocument2 chart;
  private final byte position;
  private final TextLabel label;

  /** @param position a ChartConstants LEGEND_ code */
  public ChartRoot(ChartDocument2 chart, byte position) {
    this.chart = chart;
    this.position = position;
    // The entries' font lives in this label; getFontRecord and getDefaultFontSize both read it, so
    // changing its record changes every entry.
    this.label = new TextLabel(chart, (short) 0);
    // Unlike a chart text, the legend starts with an automatic frame.
    setFrameFormat(FrameFormat.automatic());
  }

  public ChartDocument2 getChartDocument() {
    return chart;
  }

  /** @return the position: a ChartConstants LEGEND_ code */
  public byte getPosition() {
    return position;
  }

  /** @return the position (same as {@link #getPosition()}) */
  public byte getMode() {
    return position;
  }

  @Override
  public TextLabel getDataLabel() {
    return label;
  }

  public boolean hasFontRecord() {
    // Always true: the label is always created in the constructor.
    return true;
  }

  public FontRecord getFontRecord() {
    return label.getLabelRecord();
  }

  /** @return the font index of the entries */
  public short getDefaultFontSize() {
    return label.getLabelRecord().getFontIndex();
  }

  /** @return the smallest font index an entry is zoomed to */
  public short getMinValue() {
    return 0;
  }

  /** @return the font index of a text model, or the legend's when it has none */
  public short getAxisIndex(ChartPointModel model) {
    // The model's font index wins; a null model or a model without a font record uses the legend's
    // own index.
    return model != null && model.getFontRecord() != null ? model.getFontRecord().getFontIndex() : getDefaultFontSize();
  }

  public boolean isLogScale() {
    // Only the chart's first value axis is consulted; without one, every scale flag here is false.
    AxisModel axis = chart.getAxisModel();
    return axis != null && axis.getScale().isLogScale();
  }

  public boolean isReversedAxis() {
    AxisModel axis = chart.getAxisModel();
    return axis != null && axis.isReversed();
  }

  public boolean isCrossing() {
    AxisModel axis = chart.getAxisModel();
    return axis != null && axis.isCrossed();
  }
}
