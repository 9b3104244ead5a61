package com.tf.cvcalc.view.chart.ctrl.text;

import com.tf.cvcalc.base.format.ColorPalette;
import com.tf.cvcalc.base.format.FormatCells;
import com.tf.cvcalc.base.format.FormatTable;

/**
 * The text engine ({@link TextRenderer}) under the name the text elements give it.
 */
public class TextLayout extends TextRenderer {
  /**
   * Adds nothing to TextRenderer; the arguments go straight to its constructor.
   */
  public TextLayout(FormatTable<?> fonts, FormatCells numberFormats, ColorPalette palette) {
    super(fonts, numberFormats, palette);
  }
}
