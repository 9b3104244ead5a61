package com.tf.cvcalc.doc.chart.rec;

/**
 * The text style of an element: horizontal and vertical alignment (1 left/top, 2 centre, 3
 * right/bottom, 4 justify), orientation, rotation in degrees and font flags; a caller sets the
 * alignment and rotation, the rest keeps the default style (centred, horizontal, no flags).
 * ChartTextFormat, PaintRecord and AxisRecord are this record under other names; handed to the
 * canvas beside a fill it adds nothing to the plain fill.
 */
public class StyleRecord implements PaintRecord, AxisRecord {

  /**
   * Starts centred (2); the vertical alignment is always centred too.
   */
  private byte alignment = 2;
  private short rotation;

  public byte getAlignment() {
    return alignment;
  }

  public void setAlignment(byte alignment) {
    this.alignment = alignment;
  }

  public byte getVerticalAlignment() {
    // Always centred (2), with no setter.
    return 2;
  }

  /** @return the orientation: 0 horizontal, 1 stacked, 2 rotated 90 degrees up, 3 down */
  public byte getOrientation() {
    return 0;
  }

  /** @return the rotation in degrees, -90..90 */
  public short getRotation() {
    return rotation;
  }

  public void setRotation(short rotation) {
    // Stored as given; the range -90..90 is not enforced here.
    this.rotation = rotation;
  }

  /** @return the font flags handed to the text engine with the font index */
  public short getFontFlags() {
    // Always 0: no font flags are modelled, so the text engine gets the plain font.
    return 0;
  }

  /** @return the font flags (same as {@link #getFontFlags()}) */
  public short getFlags() {
    return 0;
  }
}
