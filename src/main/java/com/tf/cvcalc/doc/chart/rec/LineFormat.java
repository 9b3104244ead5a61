package com.tf.cvcalc.doc.chart.rec;

import java.awt.Color;

/**
 * A line format: colour, weight, style and the automatic flag. LineRecord, SeriesFormat,
 * LineFormatRecord, LineFormatRec, DataFormatRecord and LegendRecord are this class under other
 * names. Colours are {@link java.awt.Color}; an automatic format holds none: the canvas computes
 * it from the series or point index.
 */
public class LineFormat implements LineFormatRecord, LineFormatRec, DataFormatRecord, LegendRecord {

  /**
   * Style codes (SOLID, DASH, NONE) and weight codes (SINGLE, WIDE) are separate sets; SOLID and
   * SINGLE are both 0 but are not interchangeable.
   */
  public static final short SOLID = 0;
  public static final short DASH = 1;
  public static final short NONE = 5;

  public static final short SINGLE = 0;
  public static final short WIDE = 2;

  private Color color;
  private short weight = SINGLE;
  private short lineStyle = SOLID;
  private boolean auto = true;

  /** An automatic line. */
  public LineFormat() {
  }

  /** A fixed line of the given colour, weight and style. */
  public LineFormat(Color color, short weight, short lineStyle) {
    this.color = color;
    this.weight = weight;
    this.lineStyle = lineStyle;
    this.auto = false;
  }

  public boolean isAuto() {
    return auto;
  }

  public void setAuto(boolean auto) {
    // Turning auto back on makes the line visible again even when its style is NONE.
    this.auto = auto;
  }

  public short getLineStyle() {
    return lineStyle;
  }

  public short getPattern() {
    return lineStyle;
  }

  public short getStyle() {
    return lineStyle;
  }

  public short getWeight() {
    return weight;
  }

  public void setWeight(short weight) {
    this.weight = weight;
  }

  /** @return true when the line is drawn: automatic, or a style other than none */
  public boolean isVisible() {
    // An automatic line is drawn whatever its stored style; a fixed one is hidden only by style 5.
    return auto || lineStyle != NONE;
  }

  public Color getColor() {
    return color;
  }
}
