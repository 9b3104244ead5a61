/*
 * Holds one font of the workbook's font table as a value that never changes after construction.
 * Equality and hashing cover all nine fields, so FormatTable.addFormat returns the index of an
 * equal font already stored instead of adding a second one, and withSize makes the resized
 * variants that FormatCache.zoomFont stores that way.
 */
package com.tf.cvcalc.base.format;

import java.util.Objects;

/**
 * A font of the workbook's font table: name, size in points, colour index into the palette, and
 * style.
 */
public class FontFormat {
  private final String name;
  private final float size;
  private final short color;
  private final boolean bold;
  private final boolean italic;
  private final byte underline;
  private final boolean strikeout;
  private final boolean superscript;
  private final boolean subscript;

  /**
   * @param underline 0 none, else underlined
   */
  public FontFormat(String name, float size, short color, boolean bold, boolean italic,
      byte underline, boolean strikeout, boolean superscript, boolean subscript) {
    this.name = name;
    this.size = size;
    this.color = color;
    this.bold = bold;
    this.italic = italic;
    this.underline = underline;
    this.strikeout = strikeout;
    this.superscript = superscript;
    this.subscript = subscript;
  }

  /** @return a copy of this font in another size */
  public FontFormat withSize(float newSize) {
    // All other fields are carried over, so a table entry that already holds this font at newSize
    // is found and reused rather than duplicated.
    return new FontFormat(name, newSize, color, bold, italic, underline, strikeout, superscript,
        subscript);
  }

  public String getName() {
    return name;
  }

  public float getSize() {
    return size;
  }

  public short getColor() {
    return color;
  }

  /** Same as {@link #getColor()}. */
  public short getColorIndex() {
    return color;
  }

  public boolean isBold() {
    return bold;
  }

  public boolean isItalic() {
    return italic;
  }

  public byte getUnderline() {
    return underline;
  }

  public boolean isStrikeout() {
    return strikeout;
  }

  public boolean isSuperscript() {
    return superscript;
  }

  public boolean isSubscript() {
    return subscript;
  }

  @Override
  public boolean equals(Object o) {
    // Sizes are compared with ==. zoomFont rounds sizes to the half point, which a float holds
    // exactly, so the same base font and zoom give equal fonts. This font's name must not be null,
    // since equals is called on it.
    return o instanceof FontFormat f && name.equals(f.name) && size == f.size && color == f.color
        && bold == f.bold && italic == f.italic && underline == f.underline
        && strikeout == f.strikeout && superscript == f.superscript && subscript == f.subscript;
  }

  @Override
  public int hashCode() {
    return Objects.hash(name, size, color, bold, italic, underline, strikeout, superscript,
        subscript);
  }
}
