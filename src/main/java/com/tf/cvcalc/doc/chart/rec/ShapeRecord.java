package com.tf.cvcalc.doc.chart.rec;

import java.awt.Color;

/**
 * A marker format: marker type and size, border and fill colour, and the automatic flag
 * ({@link FrameRecord} is the same record under the legend key's name). Colours are
 * {@link java.awt.Color}; an automatic marker holds none: the canvas takes type and colours from
 * the series index.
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

  private short markerType = SQUARE;
  private int size = 5;
  private Color foreground;
  private Color background;
  private boolean auto = true;

  /** An automatic marker. */
  public ShapeRecord() {
  }

  /** A fixed marker of the given type (0 none .. 9 plus), size in points and colours. */
  public ShapeRecord(short markerType, int size, Color foreground, Color background) {
    this.markerType = markerType;
    this.size = size;
    this.foreground = foreground;
    this.background = background;
    this.auto = false;
  }

  public boolean isAuto() {
    return auto;
  }

  public void setAuto(boolean auto) {
    this.auto = auto;
  }

  /** @return the marker type; 0 means no marker */
  public short getFillPattern() {
    return markerType;
  }

  /** @return the marker type: 0 none, 1 square, 2 diamond, 3 triangle, 4 x, 5 star, 6 short bar, 7 long bar, 8 circle, 9 plus */
  public short getMarkerType() {
    return markerType;
  }

  public void setMarkerType(short markerType) {
    this.markerType = markerType;
  }

  /** @return the marker size in points */
  public int getSize() {
    return size;
  }

  public void setSize(int size) {
    this.size = size;
  }

  /** @return the border colour; null when automatic */
  public Color getForeground() {
    return foreground;
  }

  public void setForeground(Color foreground) {
    this.foreground = foreground;
  }

  /** @return the fill colour; null when automatic */
  public Color getBackground() {
    return background;
  }

  public void setBackground(Color background) {
    this.background = background;
  }
}
