package com.tf.cvcalc.view.ui.text;

import java.awt.Graphics2D;

/**
 * One line of a laid-out text: its glyphs (none for an empty line), its font runs and its metrics.
 */
public class TextLine {
  private final java.awt.font.TextLayout glyphs;
  private final LayoutRun[] runs;
  private final float ascent;
  private final float height;

  /**
   * glyphs is null for an empty line, whose ascent and height then come from the font's metrics.
   */
  TextLine(java.awt.font.TextLayout glyphs, LayoutRun[] runs, float ascent, float height) {
    this.glyphs = glyphs;
    this.runs = runs;
    this.ascent = ascent;
    this.height = height;
  }

  public int getRunCount() {
    return runs.length;
  }

  public LayoutRun[] getRuns() {
    return runs;
  }

  /** @return the width of the line's ink, trailing spaces left out */
  public float getWidth() {
    // An empty line has no glyphs and so no width.
    return glyphs == null ? 0 : glyphs.getVisibleAdvance();
  }

  public float getAscent() {
    return ascent;
  }

  /** @return ascent, descent and leading */
  public float getHeight() {
    return height;
  }

  /** Draws the line with its left end at x and its baseline at y. */
  void draw(Graphics2D g, float x, float y) {
    // Empty lines draw nothing but still keep their height in the layout.
    if (glyphs != null)
      glyphs.draw(g, x, y);
  }
}
