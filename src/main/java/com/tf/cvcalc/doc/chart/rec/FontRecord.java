package com.tf.cvcalc.doc.chart.rec;

/**
 * The font of a chart text: an index into the workbook's font table (whose fonts carry face,
 * size and colour); the text is always visible. A title's or legend's record keeps the unzoomed
 * font, the view its zoomed one; the font "size" accessors read and write the same index.
 */
public class FontRecord implements java.io.Serializable {

  private short fontIndex;

  /**
   * A record made this way uses font index 0.
   */
  public FontRecord() {
  }

  public FontRecord(short fontIndex) {
    this.fontIndex = fontIndex;
  }

  public short getFontIndex() {
    return fontIndex;
  }

  public void setFontIndex(short fontIndex) {
    this.fontIndex = fontIndex;
  }

  /** @return the font index (the text engine looks the size up in the font table) */
  public short getFontSize() {
    // Returns the index, not a size: callers get the size from the font table.
    return fontIndex;
  }

  public void setFontSize(short fontIndex) {
    this.fontIndex = fontIndex;
  }

  /** @return the font index (same as {@link #getFontIndex()}) */
  public short getId() {
    return fontIndex;
  }

  /** Sets the font index (same as {@link #setFontIndex}). */
  public void setValue(short fontIndex) {
    this.fontIndex = fontIndex;
  }

  /**
   * Both visibility checks always return true; the model has no hidden chart text.
   */
  public boolean isVisible() {
    return true;
  }

  public boolean isTextVisible() {
    return true;
  }
}
