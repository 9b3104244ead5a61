package com.tf.cvcalc.doc.chart.rec;

import java.awt.Color;

/**
 * A marker format ({@link FrameRecord} is the same record under the legend key's name). The model
 * holds automatic markers only: the canvas takes type and colours from the series index.
 */
public class ShapeRecord implements java.io.Serializable {

  public static final short NONE = 0;
  public static final short SQUARE = 1;
  public static final short DIAMOND = 2;
  public static final short TRIANGLE = 3;
  public static final short X = 4;
  public static final short STAR = 5;
  public static final short SHORT_BAR = 6;
  public static final short LONG_BAR = 7;
  public static final short CIRCLE = 8;
  public static final short PLUS = 9;

  /**
   * Every getter here returns a fixed value: automatic, square, size 5, automatic colours.
   */
  public boolean isAuto() {
    return true;
  }

  /** @return the marker type; 0 means no marker */
  public short getFillPattern() {
    // Always SQUARE (1) here, never 0, so a marker is always drawn by the code shown.
    return getMarkerType();
  }

  /** @return the marker type: 0 none, 1 square, 2 diamond, 3 triangle, 4 x, 5 star, 6 short bar, 7 long bar, 8 circle, 9 plus */
  public short getMarkerType() {
    return SQUARE;
  }

  /** @return the marker size in points */
  public int getSize() {
    return 5;
  }

  /** @return the border colour; null when automatic */
  public Color getForeground() {
    return null;
  }

  /** @return the fill colour; null when automatic */
  public Color getBackground() {
    return null;
  }
}
