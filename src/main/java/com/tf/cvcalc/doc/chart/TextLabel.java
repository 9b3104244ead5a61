package com.tf.cvcalc.doc.chart;

import com.tf.cvcalc.base.text.FormatRun;
import com.tf.cvcalc.doc.chart.rec.LabelRecord;

/**
 * A chart text without a text of its own (a legend's entries, a data label, a trendline's
 * equation): its font and style, and optional format runs that change the font within the text.
 * It is a {@link ChartPointModel}, the state of every chart text.
 */
public class TextLabel extends ChartPointModel {

  private static final long serialVersionUID = 1L;

  /** Set by the view when it lays the label out; not copied with the chart. */
  private transient FormatRun[] runs;

  public TextLabel(ChartDocument2 chart, short fontIndex) {
    super(chart, -1);
    // Each label gets a LabelRecord of its own, so changing one label's font never changes
    // another's.
    setFontRecord(new LabelRecord(fontIndex));
  }

  public LabelRecord getLabelRecord() {
    return getFontRecord();
  }

  /** @return the format runs, null when the whole text uses the label's font */
  public FormatRun[] getFormatRuns() {
    return runs;
  }

  public void setFormatRuns(FormatRun[] runs) {
    this.runs = runs;
  }

  /** @return a label's font index, 0 for a null label */
  public static short getFormatIndex(TextLabel label) {
    // A null label and a label using font 0 both give 0, so callers cannot tell them apart by this
    // value.
    return label == null ? 0 : label.getFontRecord().getFontIndex();
  }
}
