package com.tf.cvcalc.view.chart.ctrl;

import com.tf.cvcalc.doc.chart.rec.ChartDataFormat;

import java.awt.Shape;

/**
 * A point element of a group's primary plot as the marker layer ({@link SeriesPatternController})
 * draws it: the mark at the point (null for none), its text and the area format of the mark.
 * Every point element is one ({@link AbstractChartElement}); line points draw their marker.
 */
public interface DataPointCtrl {

  /**
   * Null when the point has no mark, so the marker layer draws nothing for it.
   */
  Shape getLabelShape();

  String getLabelText();

  ChartDataFormat getLabelFormat();

  byte getType();

  int getSeriesIndex();

  int getPointIndex();

  /** The automatic line colour index of the point (its mark's colour). */
  int getAutoLineColorIndex();
}
