package com.tf.cvcalc.view.ui.text;

import java.awt.Font;

/**
 * A text laid out in lines by {@link TextLayoutBuilder}.
 */
public class TextLayout {
  private final Font font;
  private final TextLine[] lines;
  private final int height;

  /**
   * The lines array is kept as passed and getLines returns that same array, so changes to it show
   * in the layout.
   */
  TextLayout(Font font, TextLine[] lines, int height) {
    this.font = font;
    this.lines = lines;
    this.height = height;
  }

  /** @return the Java font of the text's base format */
  public Font getFont() {
    return font;
  }

  /** @return the height of all lines, in pixels */
  public int getHeight() {
    return height;
  }

  /** @return the width of the widest line, in pixels */
  public int getWidth() {
    float width = 0;
    for (TextLine line : lines)
      width = Math.max(width, line.getWidth());
    // Rounded up so the widest line fits; a layout with no lines is 0 wide.
    return (int) Math.ceil(width);
  }

  public int getLineCount() {
    return lines.length;
  }

  public TextLine[] getLines() {
    return lines;
  }
}
