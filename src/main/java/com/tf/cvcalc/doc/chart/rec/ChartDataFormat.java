package com.tf.cvcalc.doc.chart.rec;

import java.awt.Color;

/**
 * An area (fill) format: colour, pattern and the automatic flag.
 * FillRecord, SeriesRecord (this package), TextRecord and FormatRecord are this class under other
 * names. Colours are {@link java.awt.Color}; an automatic format holds none: the canvas computes
 * the fill colour from the series or point index.
 */
public class ChartDataFormat implements SeriesRecord, TextRecord, FormatRecord {

  public static final short NONE = 0;
  public static final short SOLID = 1;

  private Color foreground;
  /**
   * A new format is automatic and solid with no colour, so the canvas picks the colour from the
   * series or point index.
   */
  private short pattern = SOLID;
  private boolean auto = true;

  /** An automatic solid fill. */
  public ChartDataFormat() {
  }

  /** A fixed fill of the given colour and pattern (0 none, 1 solid). */
  public ChartDataFormat(Color foreground, short pattern) {
    this.foreground = foreground;
    this.pattern = pattern;
    // Any format built with a colour and pattern is fixed, not automatic.
    this.auto = false;
  }

  public boolean isAuto() {
    return auto;
  }

  public short getPattern() {
    return pattern;
  }

  /**
   * The same value as getPattern.
   */
  public short getFillType() {
    return pattern;
  }

  public Color getForeground() {
    return foreground;
  }
}
