package com.tf.cvcalc.base.format;

import java.awt.Color;

/**
 * The workbook's indexed colour palette, 64 entries. 0 to 7 and again 8 to 15 are black, white,
 * red, green, blue, yellow, magenta and cyan (so 8 is black and 9 white); 16 to 63 are the grid of
 * red and green in 4 levels (0, 85, 170, 255) and blue in 3 (0, 128, 255), index
 * 16 + (r * 4 + g) * 3 + b. Any other index is black, the automatic text colour.
 */
public class ColorPalette {
  private static final Color[] COLORS = new Color[64];

  static {
    Color[] basic = { Color.BLACK, Color.WHITE, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW,
        Color.MAGENTA, Color.CYAN };
    for (int i = 0; i < 16; i++)
      COLORS[i] = basic[i % 8];
    for (int i = 16; i < 64; i++) {
      int rg = (i - 16) / 3, b = (i - 16) % 3;
      // rg runs from 0 to 15, giving red rg / 4 and green rg % 4 at 85 per level. Blue b * 128
      // gives 0, 128 and 256, so min caps the last at 255. Index 63 is white.
      COLORS[i] = new Color(rg / 4 * 85, rg % 4 * 85, Math.min(255, b * 128));
    }
  }

  public Color getColor(byte index) {
    // A byte is signed, so a negative index falls to black as well.
    return index >= 0 && index < COLORS.length ? COLORS[index] : Color.BLACK;
  }
}
