package com.tf.cvcalc.view.chart.ctrl;

import com.tf.cvcalc.doc.chart.rec.ShapeRecord;

import java.awt.Shape;

/**
 * A point element of a group's primary plot as the marker layer ({@link SeriesPatternController})
 * draws it: the marker shape at the point, its text and its marker format.
 */
public interface DataPointCtrl {

  Shape getLabelShape();

  String getLabelText();

  ShapeRecord getLabelFormat();

  byte getType();

  int getSeriesIndex();

  int getPointIndex();
}
