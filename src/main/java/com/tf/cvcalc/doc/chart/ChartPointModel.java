package com.tf.cvcalc.doc.chart;

import com.tf.cvcalc.doc.chart.rec.LabelRecord;
import com.tf.cvcalc.doc.chart.rec.StyleRecord;

/**
 * A chart text: the chart title, an axis title, a series name, a data label, or the chart's
 * default text. It holds the text's id in its chart's text table, its font and style, whether it
 * wraps, a data label's position, and its frame (no fill and no border by default). TextLabel
 * is this class for texts without a text of their own.
 */
public class ChartPointModel extends ChartModel {

  private static final long serialVersionUID = 1L;

  private final ChartDocument2 chart;
  private final int textId;
  /**
   * Not final: setFontRecord can replace the record, even with null, which getTextStyleIndex
   * allows for.
   */
  private LabelRecord font = new LabelRecord();
  private final StyleRecord style = new StyleRecord();
  private boolean wrapped;
  private byte position;

  /** @param textId the text's id in the chart's text table (see ChartDocument2.formatValue), -1 for none */
  public ChartPointModel(ChartDocument2 chart, int textId) {
    this.chart = chart;
    this.textId = textId;
    // Texts start with no fill and no border; a caller that wants a framed text replaces this
    // frame after construction.
    setFrameFormat(FrameFormat.none());
  }

  /** A data label's text model at the given position (a DataLabelConstants code). */
  public ChartPointModel(ChartDocument2 chart, int textId, byte position) {
    this(chart, textId);
    // Set after the delegated constructor, so the no-frame default still applies; the two-argument
    // constructor leaves the position at 0.
    this.position = position;
  }

  public int getTextId() {
    return textId;
  }

  /** @return the text, null when there is none */
  public String getText() {
    return chart.getText(textId);
  }

  public LabelRecord getFontRecord() {
    return font;
  }

  public void setFontRecord(LabelRecord font) {
    this.font = font;
  }

  /** @return the font record (same as {@link #getFontRecord()}) */
  public LabelRecord getFormat() {
    return font;
  }

  @Override
  public LabelRecord getDefaultFont() {
    return font;
  }

  /** @return the alignment, orientation and rotation of the text */
  public StyleRecord getTextFormat() {
    return style;
  }

  @Override
  public StyleRecord getDefaultTextFormat() {
    return style;
  }

  public boolean isWrapped() {
    return wrapped;
  }

  public void setWrapped(boolean wrapped) {
    this.wrapped = wrapped;
  }

  /** @return a data label's position (a DataLabelConstants code) */
  public byte getPosition() {
    return position;
  }

  /** @return the font index of a text model's font, 0 without one */
  public static short getTextStyleIndex(ChartPointModel model) {
    // A null model and a model whose font was set to null both give index 0, so callers need no
    // null check of their own.
    return model == null || model.font == null ? 0 : model.font.getFontIndex();
  }

  /** @return the vertical alignment of a text model (1 top, 2 centre, 3 bottom) */
  public static short getAnchor(ChartPointModel model) {
    // Without a model the text is centred vertically (2).
    return model == null ? 2 : model.style.getVerticalAlignment();
  }

  /** @return true when a text model is visible and has a text */
  public static boolean isShown(ChartPointModel model) {
    // A hidden model shows nothing even with a stored text; a visible model with a null or empty
    // text shows nothing either.
    if (model == null || !model.isVisible()) {
      return false;
    }
    String text = model.getText();
    return text != null && !text.isEmpty();
  }
}
