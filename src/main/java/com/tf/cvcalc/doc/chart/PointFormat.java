package com.tf.cvcalc.doc.chart;

import com.tf.cvcalc.doc.chart.rec.ChartDataFormat;
import com.tf.cvcalc.doc.chart.rec.DataLabelFormatRecord;
import com.tf.cvcalc.doc.chart.rec.FrameRecord;
import com.tf.cvcalc.doc.chart.rec.LineFormat;
import com.tf.cvcalc.doc.chart.rec.StyleRecord;

/**
 * The formats of a series (its default) or of one of its points: line, area, marker, data
 * labels and, for pie slices, the explosion. ChartShape, ChartRecord, LabelFormat and
 * DataFormatModel are this class under other names; a point element is built on it.
 */
public class PointFormat extends ChartModel implements ChartShape, ChartRecord, LabelFormat, DataFormatModel {

  private static final long serialVersionUID = 1L;

  /**
   * Not final: setLineFormat replaces the line, and every getter that returns it (getSeriesFormat,
   * getLegendRecord, getFormat, getLabelProperties) then returns the new one.
   */
  private LineFormat line = new LineFormat();
  /**
   * Area, style and marker are final, so all views of this point share one object each for its
   * whole life.
   */
  private final ChartDataFormat area = new ChartDataFormat();
  private final StyleRecord style = new StyleRecord();
  private final FrameRecord marker = new FrameRecord();
  /**
   * Null until setDataLabelFormat, so a new format shows no data labels.
   */
  private DataLabelFormatRecord dataLabels;
  /**
   * 0 by default, so nothing is pulled out until setExplosion; ChartSeries.isExploded counts any
   * value above 0.
   */
  private short explosion;

  public LineFormat getLineFormat() {
    return line;
  }

  public void setLineFormat(LineFormat line) {
    this.line = line;
  }

  @Override
  public DataLabelFormatRecord getDataLabelFormat() {
    return dataLabels;
  }

  /** Shows data labels (null for none). */
  public void setDataLabelFormat(DataLabelFormatRecord dataLabels) {
    this.dataLabels = dataLabels;
  }

  /** @return the explosion of a pie slice in percent of the radius */
  public short getExplosion() {
    return explosion;
  }

  public void setExplosion(short explosion) {
    this.explosion = explosion;
  }

  /** @return null: the data labels use the chart's default font */
  public TextLabel getLabel() {
    return null;
  }

  // ChartShape
  @Override
  public ChartDataFormat getDataFormat() {
    return area;
  }

  @Override
  public LineFormat getSeriesFormat() {
    return line;
  }

  @Override
  public StyleRecord getTextFormat() {
    return style;
  }

  // ChartRecord
  @Override
  public ChartDataFormat getSeriesRecord() {
    return area;
  }

  @Override
  public LineFormat getLegendRecord() {
    return line;
  }

  @Override
  public StyleRecord getAxisRecord() {
    return style;
  }

  // LabelFormat
  @Override
  public LineFormat getFormat() {
    return line;
  }

  @Override
  public StyleRecord getTextStyle() {
    return style;
  }

  @Override
  public ChartDataFormat getText() {
    return area;
  }

  @Override
  public FrameRecord getFrame() {
    return marker;
  }

  // DataFormatModel
  @Override
  public LineFormat getLabelProperties() {
    return line;
  }

  /** @return null: data labels have no frame */
  @Override
  public FrameFormat getBorder() {
    // Always null, whatever the data label format holds.
    return null;
  }

  @Override
  public ChartDataFormat getLabelFormat() {
    return area;
  }
}
