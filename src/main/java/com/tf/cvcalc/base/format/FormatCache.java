package com.tf.cvcalc.base.format;

/**
 * The workbook's font table. Font 0, the default font, is 10-point SansSerif in black (colour 8).
 * {@link FormatSettings} and {@link Transform} are this table under the names its users give it.
 */
public class FormatCache extends FormatTable<FontFormat> {
  public FormatCache() {
    addFormat(new FontFormat("SansSerif", 10, (short) 8, false, false, (byte) 0, false, false,
        false));
  }

  /**
   * @return the index of a font like font {@code index} (font 0 when out of range) with its size
   *         scaled by zoom, to the half point; the font is added when the table lacks it
   */
  public short zoomFont(short index, float zoom) {
    FontFormat font = getFormat(index >= 0 && index < size() ? index : 0);
    // The size is rounded to the half point and is at least 1. For example, 10 pt at zoom 0.33
    // gives round(6.6) / 2 = 3.5.
    float size = Math.max(1, Math.round(font.getSize() * zoom * 2) / 2f);
    // An equal font already in the table is reused, so zooming again to the same size adds
    // nothing.
    return (short) addFormat(font.withSize(size));
  }
}
