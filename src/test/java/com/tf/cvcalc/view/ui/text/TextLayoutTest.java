package com.tf.cvcalc.view.ui.text;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.cvcalc.base.format.FormatCache;
import com.tf.cvcalc.doc.Workbook;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import org.junit.jupiter.api.Test;

/** Lays out and paints as the chart's text engine does, with the workbook's default font. */
class TextLayoutTest {
  private final FormatCache fonts = new Workbook().getTransform();

  private TextLayout layout(String text, boolean wrap, int width) {
    return new TextLayoutBuilder().buildLayout(fonts, text.toCharArray(), false, Color.BLACK,
        fonts.getFormat(0), (short) 0, null, 0, wrap, width, false, false, 1f);
  }

  @Test
  void wrapsAtSpacesWithinTheWidth() {
    String text = "alpha beta gamma delta";
    assertEquals(1, layout(text, false, 60).getLineCount());
    assertTrue(layout(text, false, 60).getWidth() > 60);
    TextLayout wrapped = layout(text, true, 60);
    assertTrue(wrapped.getLineCount() >= 2);
    for (TextLine line : wrapped.getLines())
      assertTrue(line.getWidth() <= 60, "line width " + line.getWidth());
    assertEquals(2, layout("one\ntwo", false, 0).getLineCount());
  }

  @Test
  void centresAndRotates() {
    Rectangle ink = paint("Hello", TextPainter.CENTER, 0);
    assertEquals(100, ink.getCenterX(), 2);
    assertEquals(50, ink.getCenterY(), 3);
    assertTrue(paint("Hello", TextPainter.LEFT, 0).x < 25);
    Rectangle turned = paint("Hello world", TextPainter.CENTER, 90);
    assertTrue(turned.height > 2 * turned.width, "rotated ink " + turned);
  }

  /** Paints into a 200 x 100 image and returns the bounds of the ink. */
  private Rectangle paint(String text, int halign, int angle) {
    BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = image.createGraphics();
    g.setColor(Color.WHITE);
    g.fillRect(0, 0, 200, 100);
    TextPainter painter = new TextPainter();
    painter.setEnabled(true);
    painter.setLayout(layout(text, false, 200));
    painter.setBounds(new Rectangle(0, 0, 200, 100));
    painter.getTextAttributes().set(halign, TextPainter.MIDDLE, (byte) 0, (short) angle, false);
    painter.paint(g);
    Rectangle ink = null;
    for (int y = 0; y < 100; y++)
      for (int x = 0; x < 200; x++)
        if ((image.getRGB(x, y) & 0xff) < 128)
          ink = ink == null ? new Rectangle(x, y, 1, 1) : ink.union(new Rectangle(x, y, 1, 1));
    return ink;
  }
}
