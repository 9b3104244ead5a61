package com.tf.cvcalc.view.ui.text;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;

/**
 * Draws a laid-out text into a rectangle: lines aligned horizontally and the block vertically
 * inside it, the whole turned by the angle (degrees, counter-clockwise) around its centre.
 */
public class TextPainter {
  public static final int LEFT = 1;
  public static final int CENTER = 2;
  public static final int RIGHT = 3;
  /**
   * MIDDLE and BOTTOM share their values with CENTER and RIGHT, and a valign of 1 means top.
   */
  public static final int MIDDLE = 2;
  public static final int BOTTOM = 3;

  private boolean enabled;
  private float lineSpacing = 1f;
  private TextMeasurer measurer;
  private TextLayout layout;
  private Rectangle bounds;
  private final Attributes attributes = new Attributes();

  /** Nothing is drawn while disabled. */
  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public float getLineSpacing() {
    return lineSpacing;
  }

  public void setLineSpacing(float lineSpacing) {
    this.lineSpacing = lineSpacing;
  }

  /** Sets the measurer the layout was measured with; drawing uses its antialiasing. */
  public void setMeasurer(TextMeasurer measurer) {
    this.measurer = measurer;
  }

  public void setLayout(TextLayout layout) {
    this.layout = layout;
  }

  public void setBounds(Rectangle bounds) {
    this.bounds = bounds;
  }

  public Attributes getTextAttributes() {
    return attributes;
  }

  /** @return the extra pixels that the line spacing adds below a line of this height */
  public static int getLineSpacingExtra(int lineHeight, float spacing) {
    // Example: a 20-pixel line at spacing 1.5 gets 10 extra pixels. A spacing below 1 gives a
    // negative extra.
    return Math.round(lineHeight * (spacing - 1f));
  }

  public static int getAscent(Font font) {
    // Measured with the default context, not the measurer's.
    return Math.round(font.getLineMetrics("X", TextMeasurer.DEFAULT_CONTEXT).getAscent());
  }

  public static int getDescent(Font font) {
    return Math.round(font.getLineMetrics("X", TextMeasurer.DEFAULT_CONTEXT).getDescent());
  }

  /** Draws the layout into the bounds. */
  public void paint(Graphics2D g) {
    if (!enabled || layout == null || bounds == null)
      return;
    TextLine[] lines = layout.getLines();
    float total = 0;
    for (int i = 0; i < lines.length; i++)
      total += lines[i].getHeight() + (i > 0 ? extra(lines[i]) : 0);
    // Upright text is set in the box turned about its centre, along the text's own direction.
    boolean upright = isUpright(attributes.angle);
    // For upright text, width and height swap. The box is centred on the centre of the bounds, so
    // once rotated it covers them.
    float w = upright ? bounds.height : bounds.width;
    float h = upright ? bounds.width : bounds.height;
    float left = (float) bounds.getCenterX() - w / 2;
    float y = (float) bounds.getCenterY() - h / 2;
    // Any valign other than MIDDLE or BOTTOM sets the text from the top.
    if (attributes.valign == MIDDLE)
      y += (h - total) / 2;
    else if (attributes.valign == BOTTOM)
      y += h - total;

    AffineTransform saved = g.getTransform();
    // The antialias hint is saved and put back afterwards; if it was unset, it comes back as the
    // default.
    Object hint = g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
    if (measurer != null && measurer.getRenderContext().isAntiAliased())
      g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
          RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    // On screen a positive Graphics2D rotation turns clockwise, so the angle is negated to turn
    // the text counter-clockwise.
    if (attributes.angle != 0)
      g.rotate(-Math.toRadians(attributes.angle), bounds.getCenterX(), bounds.getCenterY());
    for (int i = 0; i < lines.length; i++) {
      TextLine line = lines[i];
      if (i > 0)
        y += extra(line);
      float x = left;
      // Lines are aligned by their ink width, so trailing spaces do not shift them.
      if (attributes.halign == CENTER)
        x += (w - line.getWidth()) / 2;
      else if (attributes.halign == RIGHT)
        x += w - line.getWidth();
      // y is the top of the line, and draw takes the baseline.
      line.draw(g, x, y + line.getAscent());
      y += line.getHeight();
    }
    g.setTransform(saved);
    g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
        hint != null ? hint : RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT);
  }

  /**
   * @return true when text at this angle (degrees) runs nearer vertical than horizontal: it is
   *         then laid out along the height of its box, and the box's width is its line height
   */
  public static boolean isUpright(int angle) {
    // floorMod keeps negative angles in 0 to 179, so -90 and 270 count as upright. Angles of
    // exactly 45 or 135 do not.
    int a = Math.floorMod(angle, 180);
    return a > 45 && a < 135;
  }

  private int extra(TextLine line) {
    return getLineSpacingExtra(Math.round(line.getHeight()), lineSpacing);
  }

  /** How the text sits in its rectangle. */
  public static final class Attributes {
    private int halign = CENTER;
    private int valign = MIDDLE;
    private short angle;

    /**
     * @param halign {@link #LEFT}, {@link #CENTER} or {@link #RIGHT}
     * @param valign 1 top, {@link #MIDDLE} or {@link #BOTTOM}
     * @param mode not used (callers pass 0)
     * @param angle degrees, counter-clockwise
     * @param stack stacked letters; not supported (callers pass false)
     */
    public void set(int halign, int valign, byte mode, short angle, boolean stack) {
      this.halign = halign;
      this.valign = valign;
      this.angle = angle;
    }
  }
}
