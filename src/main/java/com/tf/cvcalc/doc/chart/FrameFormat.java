package com.tf.cvcalc.doc.chart;

import com.tf.cvcalc.doc.chart.rec.ChartDataFormat;
import com.tf.cvcalc.doc.chart.rec.LineFormat;
import com.tf.cvcalc.doc.chart.rec.StyleRecord;

import java.io.Serializable;

/**
 * The frame of an element: area (fill) and border line. SeriesTitle and ChartOptions
 * are this class under other names. A frame without fill or border has a "none" area (pattern 0)
 * and line (style 5); the canvas reads a null format as automatic.
 */
public class FrameFormat implements ChartOptions, Serializable {

  private final ChartDataFormat area;
  /**
   * Always present and never replaced, so getFillEffect never returns null.
   */
  private final StyleRecord effect = new StyleRecord();
  /**
   * Not final: the border can be swapped after construction and may be null.
   */
  private LineFormat line;

  /** A frame with the given area and border. */
  public FrameFormat(ChartDataFormat area, LineFormat line) {
    this.area = area;
    this.line = line;
  }

  /** @return a frame without fill and border */
  public static FrameFormat none() {
    // Area pattern NONE and line style NONE, so isEnabled reports false for this frame.
    return new FrameFormat(new ChartDataFormat(null, ChartDataFormat.NONE),
        new LineFormat(null, LineFormat.SINGLE, LineFormat.NONE));
  }

  /** @return a frame with an automatic area and border */
  public static FrameFormat automatic() {
    return new FrameFormat(new ChartDataFormat(), new LineFormat());
  }

  @Override
  public ChartDataFormat getAreaFormat() {
    return area;
  }

  @Override
  public StyleRecord getFillEffect() {
    return effect;
  }

  @Override
  public LineFormat getLineFormat() {
    return line;
  }

  public void setLineFormat(LineFormat line) {
    this.line = line;
  }

  /** @return the border line (same as {@link #getLineFormat()}) */
  public LineFormat getFormat() {
    return line;
  }

  /** @return true when the frame draws a border */
  public boolean isEnabled() {
    // A null line draws no border; an automatic line draws one even if its style reads NONE.
    return line != null && (line.isAuto() || line.getLineStyle() != LineFormat.NONE);
  }

  @Override
  public boolean isVisible() {
    // Always true: whether anything is painted depends only on the area and line.
    return true;
  }

  /** @return false: the model draws no frame shadow */
  @Override
  public boolean hasShadow() {
    return false;
  }
}
