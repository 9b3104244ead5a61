package com.tf.cvcalc.doc.chart;

import com.tf.cvcalc.doc.chart.rec.ChartDataFormat;
import com.tf.cvcalc.doc.chart.rec.ChartTextFormat;
import com.tf.cvcalc.doc.chart.rec.FontRecord;
import com.tf.cvcalc.doc.chart.rec.StyleRecord;

import java.io.Serializable;

/**
 * The base of every chart-model element a view element is built on: its frame (area and border)
 * and visibility. ChartObject and ChartDocElement are this class under other names. The model is
 * serializable so that {@link ChartDocument2#clone()} copies it deeply.
 */
public class ChartModel implements ChartObject, ChartDocElement, Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * May be null; getDataFormat and getTextFormat check for that, but the getters that return the
   * frame itself pass null on.
   */
  private FrameFormat frame;

  /** @return true: every element of the model is shown */
  public boolean isVisible() {
    return true;
  }

  /** @return the element's frame; null when it has none */
  public FrameFormat getFrameFormat() {
    return frame;
  }

  public void setFrameFormat(FrameFormat frame) {
    this.frame = frame;
  }

  /** @return the frame (same as {@link #getFrameFormat()}) */
  public ChartOptions getOptions() {
    // The frame serves as the options and the series title, so this answers null whenever the
    // element has no frame.
    return frame;
  }

  /** @return the frame (same as {@link #getFrameFormat()}) */
  public SeriesTitle getSeriesTitle() {
    return frame;
  }

  /** @return the frame, whose {@link FrameFormat#getFormat()} is the border line */
  public FrameFormat getSeriesHolder() {
    return frame;
  }

  /** @return the element's sub-element with the given index; a plain element stands for itself */
  public ChartModel getChild(int index) {
    // Any index returns this element, so an index out of range never fails here.
    return this;
  }

  /** @return the element's entry with the given index; a plain element stands for itself */
  public ChartModel getEntry(int index) {
    // As with getChild, every index yields this element itself.
    return this;
  }

  /** @return the frame's area format, null without a frame */
  public ChartDataFormat getDataFormat() {
    return frame == null ? null : frame.getAreaFormat();
  }

  /** @return the style beside the frame's area, null without a frame */
  public ChartTextFormat getTextFormat() {
    return frame == null ? null : frame.getFillEffect();
  }

  /** @return the default font of a chart's text model; null for other elements */
  public FontRecord getDefaultFont() {
    return null;
  }

  /** @return the default text style of a chart's text model; null for other elements */
  public StyleRecord getDefaultTextFormat() {
    return null;
  }
}
