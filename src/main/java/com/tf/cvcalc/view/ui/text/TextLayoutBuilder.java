package com.tf.cvcalc.view.ui.text;

import com.tf.cvcalc.base.format.FontFormat;
import com.tf.cvcalc.base.format.FormatTable;
import com.tf.cvcalc.base.text.TextRun;

import java.awt.Color;
import java.awt.Font;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.LineMetrics;
import java.awt.font.TextAttribute;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lays text out in lines with the fonts of the workbook's font table. Lines break at line feeds
 * and, when wrapping, at spaces before the width is exceeded (inside a word only when the word
 * alone is too wide).
 */
public class TextLayoutBuilder {
  private TextMeasurer measurer = new TextMeasurer();

  /** Sets the measurer whose render context the layouts are measured with. */
  public void setMeasurer(TextMeasurer measurer) {
    this.measurer = measurer;
  }

  /**
   * @param formats the font table that the runs' format indices point into
   * @param stack stacked letters; not supported, callers pass false
   * @param color the text colour
   * @param format the base font, for text before the first run
   * @param formatIndex the base font's index
   * @param runs font runs, or null when the whole text uses the base font
   * @param offset the first character to lay out
   * @param wrap whether to wrap to width
   * @param upLineSpacing whether the height includes the line-spacing extra between lines
   * @param justify not supported, callers pass false
   * @param spacing the line spacing (1 = single)
   */
  public TextLayout buildLayout(FormatTable<?> formats, char[] chars, boolean stack, Color color,
      FontFormat format, short formatIndex, TextRun[] runs, int offset, boolean wrap, int width,
      boolean upLineSpacing, boolean justify, float spacing) {
    // Without wrapping, the width becomes 0, which build reads as no limit.
    return build(formats, chars, color, format, runs, offset, wrap ? width : 0, upLineSpacing,
        spacing);
  }

  /**
   * Lays the text out without a width, breaking lines only at line feeds.
   *
   * @param unwrapped whether the text is unwrapped; without a width it makes no difference
   */
  public TextLayout buildMeasuringLayout(FormatTable<?> formats, char[] chars, FontFormat format,
      short formatIndex, TextRun[] runs, int offset, boolean unwrapped, boolean upLineSpacing,
      float spacing) {
    return build(formats, chars, null, format, runs, offset, 0, upLineSpacing, spacing);
  }

  private TextLayout build(FormatTable<?> formats, char[] chars, Color color, FontFormat base,
      TextRun[] runs, int offset, int width, boolean upLineSpacing, float spacing) {
    // Only the characters from offset on are laid out. Run positions count from the start of
    // chars, so below they are shifted back by offset.
    String text = new String(chars, offset, chars.length - offset);
    // The font of each character, from the base font and the runs.
    FontFormat[] fonts = new FontFormat[text.length()];
    Arrays.fill(fonts, base);
    for (int r = 0; runs != null && r < runs.length; r++) {
      int index = runs[r].getFormatIndex();
      // A run whose format index lies outside the table keeps the base font.
      FontFormat font = index >= 0 && index < formats.size() ? (FontFormat) formats.get(index) : base;
      // A run ends where the next one begins, so the runs must be in position order; the last run
      // reaches the end of the text.
      int end = r + 1 < runs.length ? runs[r + 1].getPosition() - offset : fonts.length;
      // Positions before offset are clamped to 0, and ends past the text are clamped to its
      // length.
      for (int i = Math.max(0, runs[r].getPosition() - offset); i < Math.min(end, fonts.length); i++)
        fonts[i] = font;
    }

    List<TextLine> lines = new ArrayList<>();
    float height = 0;
    int start = 0;
    // The loop goes one past the end with a virtual line feed so that the last paragraph is laid
    // out too. A text ending in a line feed therefore gets a final empty line.
    for (int i = 0; i <= text.length(); i++) {
      char c = i < text.length() ? text.charAt(i) : '\n';
      if (c != '\n' && c != '\r')
        continue;
      for (TextLine line : layParagraph(text.substring(start, i), fonts, start, base, color, width)) {
        // The spacing extra goes only between lines and is computed from the height of the line
        // below the gap.
        if (!lines.isEmpty() && upLineSpacing)
          height += TextPainter.getLineSpacingExtra(Math.round(line.getHeight()), spacing);
        height += line.getHeight();
        lines.add(line);
      }
      // CR followed by LF counts as one break, not two.
      if (c == '\r' && i + 1 < text.length() && text.charAt(i + 1) == '\n')
        i++;
      start = i + 1;
    }
    // The total height is rounded up to whole pixels.
    return new TextLayout(TextMeasurer.toFont(base), lines.toArray(new TextLine[0]),
        (int) Math.ceil(height));
  }

  private List<TextLine> layParagraph(String paragraph, FontFormat[] fonts, int start,
      FontFormat base, Color color, int width) {
    List<TextLine> lines = new ArrayList<>();
    if (paragraph.isEmpty()) {
      // An empty paragraph still takes one line, with the metrics of the font at its position; at
      // the end of the text that is the base font.
      Font font = TextMeasurer.toFont(start < fonts.length ? fonts[start] : base);
      LineMetrics m = font.getLineMetrics(" ", measurer.getRenderContext());
      lines.add(new TextLine(null, new LayoutRun[0], m.getAscent(), m.getHeight()));
      return lines;
    }
    AttributedString string = new AttributedString(paragraph);
    for (int i = 0, j; i < paragraph.length(); i = j) {
      // Groups neighbouring characters that share the same font object, so each stretch gets one
      // attribute set. Fonts are compared by identity, not by value.
      for (j = i + 1; j < paragraph.length() && fonts[start + j] == fonts[start + i]; j++) {
      }
      string.addAttributes(TextMeasurer.attributes(fonts[start + i]), i, j);
    }
    if (color != null)
      string.addAttribute(TextAttribute.FOREGROUND, color);
    LineBreakMeasurer breaker =
        new LineBreakMeasurer(string.getIterator(), measurer.getRenderContext());
    while (breaker.getPosition() < paragraph.length()) {
      int from = breaker.getPosition();
      // A width of 0 means no wrapping: the largest float lets each line run to the end of the
      // paragraph.
      java.awt.font.TextLayout glyphs = breaker.nextLayout(width > 0 ? width : Float.MAX_VALUE);
      List<LayoutRun> runs = new ArrayList<>();
      // A new run starts at the line's first character and wherever the font object changes.
      for (int i = from; i < breaker.getPosition(); i++)
        if (i == from || fonts[start + i] != fonts[start + i - 1])
          runs.add(new LayoutRun(fonts[start + i].getSize()));
      // The line's height is the ascent, descent and leading of its own glyphs.
      lines.add(new TextLine(glyphs, runs.toArray(new LayoutRun[0]), glyphs.getAscent(),
          glyphs.getAscent() + glyphs.getDescent() + glyphs.getLeading()));
    }
    return lines;
  }
}
