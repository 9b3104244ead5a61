package com.tf.cvcalc.view.ui.text;

import com.tf.cvcalc.base.format.FontFormat;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Map;

/**
 * Measures text for a canvas: holds the canvas's font render context and turns fonts of the
 * workbook's font table into Java text attributes (a size in points is taken as pixels).
 */
public class TextMeasurer {
  /** Used when no canvas context is set: antialiased, fractional metrics. */
  static final FontRenderContext DEFAULT_CONTEXT = new FontRenderContext(null, true, true);

  private FontRenderContext context;

  /** @param context the canvas's context; null for the default one */
  public void setRenderContext(FontRenderContext context) {
    this.context = context;
  }

  public FontRenderContext getRenderContext() {
    // A null context falls back to the default, so callers always get a context.
    return context == null ? DEFAULT_CONTEXT : context;
  }

  /** @return the text attributes of the font: name, size and style */
  static Map<TextAttribute, Object> attributes(FontFormat format) {
    Map<TextAttribute, Object> map = new HashMap<>();
    map.put(TextAttribute.FAMILY, format.getName());
    // The size goes over unchanged, so the font table's points become Java's units, which are
    // pixels under an identity transform.
    map.put(TextAttribute.SIZE, format.getSize());
    map.put(TextAttribute.WEIGHT, format.isBold() ? TextAttribute.WEIGHT_BOLD
        : TextAttribute.WEIGHT_REGULAR);
    map.put(TextAttribute.POSTURE, format.isItalic() ? TextAttribute.POSTURE_OBLIQUE
        : TextAttribute.POSTURE_REGULAR);
    // Any non-zero underline kind becomes a single underline.
    if (format.getUnderline() != 0)
      map.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
    if (format.isStrikeout())
      map.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
    // When both flags are set, superscript wins.
    if (format.isSuperscript() || format.isSubscript())
      map.put(TextAttribute.SUPERSCRIPT, format.isSuperscript() ? TextAttribute.SUPERSCRIPT_SUPER
          : TextAttribute.SUPERSCRIPT_SUB);
    return map;
  }

  static Font toFont(FontFormat format) {
    // Builds a new Font on every call.
    return new Font(attributes(format));
  }
}
