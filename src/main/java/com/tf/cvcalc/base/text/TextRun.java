package com.tf.cvcalc.base.text;

/**
 * A run of rich text: from a character position on, the text uses the font with this index in the
 * workbook's font table, up to the next run's position.
 */
public class TextRun {
  /**
   * This is a character offset into the label's text, where this run's font starts.
   */
  private final short position;
  /**
   * An index into the workbook's font table, not a font itself.
   */
  private final short formatIndex;

  public TextRun(short position, short formatIndex) {
    this.position = position;
    this.formatIndex = formatIndex;
  }

  public short getPosition() {
    return position;
  }

  public short getFormatIndex() {
    return formatIndex;
  }
}
