package com.tf.cvcalc.view.chart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.TexturePaint;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import com.tf.cvcalc.doc.chart.constant.ChartConstants;

public class LineStyleDrawer implements ChartConstants {

    private static final float[] DOT_DASH = { 1, 1 };
    private static final float[][] shortDashes = { { 3, 3 }, { 3, 3 }, { 4, 8 }, { 6, 15 } };
    private static final float[][] longDashes = { { 18, 8 }, { 18, 8 }, { 18, 10 }, { 20, 12 } };
    private static final float[][] dashDot = { { 9, 3, 3, 3 }, { 9, 3, 3, 3 }, { 14, 5, 5, 5 }, { 22, 13, 6, 13 } };
    private static final float[][] dashDotDot = { { 9, 3, 3, 3, 3, 3 }, { 9, 3, 3, 3, 3, 3 }, { 14, 5, 5, 5, 5, 5 },
            { 22, 13, 6, 13, 6, 13 } };

    /**
     * Shared mutable shape; drawLine is synchronized so concurrent callers don't overwrite it
     * mid-draw.
     */
    private static Line2D LINE_SHAPE = new Line2D.Double();

    /**
     * Draws a line using the dash pattern, line thickness, and color represented by the passed in parameters.
     * 
     * NOTE: This routine does not draw anything for line style 5 or for a line whose start and end are the same.
     * 
     * NOTE: After drawLine() exits, the passed in Graphics context will be left in the state it was in when drawLine() was first called.
     * 
     * @param lineStyle
     *            represents the style of the line
     * @param thickness
     *            represents thickness of the line
     * @param lineColor
     *            represents color of line
     * @param sx
     *            start X of the line
     * @param sy
     *            start Y of the line
     * @param ex
     *            end X of the line
     * @param ey
     *            end Y of the line
     */
    public final synchronized static void drawLine(Graphics2D g, short thickness, short lineStyle, Color lineColor, double sx, double sy,
            double ex, double ey) {

        // Graphics state is saved and restored only when something is drawn, so the caller's
        // stroke and paint are unchanged either way.
        if (isDrawableLine(lineStyle, sx, sy, ex, ey)) {

            Stroke sBack = g.getStroke();
            Paint pBack = g.getPaint();

            applyPaint(g, lineStyle, lineColor);
            applyStroke(g, thickness, lineStyle);

            LINE_SHAPE.setLine(sx, sy, ex, ey);
            g.draw(LINE_SHAPE);

            g.setStroke(sBack);
            g.setPaint(pBack);
        }
    }

    // line style 5 draws nothing
    private static boolean isDrawableLine(short lineStyle, double sx, double sy, double ex, double ey) {
        if ((lineStyle == 5) || ((sx == ex) && (sy == ey)))
            return false;
        else
            return true;
    }

    /**
     * Synchronized like drawLine, as it also reuses the shared pattern image for styles 6 to 8.
     */
    public final synchronized static void drawShape(Graphics2D g, short thickness, short lineStyle, Color lineColor, Shape shape) {

        if (lineStyle != 5) {

            Stroke sBack = g.getStroke();
            Paint pBack = g.getPaint();

            applyPaint(g, lineStyle, lineColor);
            applyStroke(g, thickness, lineStyle);

            g.draw(shape);

            g.setStroke(sBack);
            g.setPaint(pBack);
        }
    }

    /**
     * Fills a shape in the colour and pattern of a style: 6 to 8 are the dot patterns, any other
     * style is solid; the graphics state is restored afterwards.
     */
    public final synchronized static void fillShape(Graphics2D g, short style, Color color, Shape shape) {
        Paint pBack = g.getPaint();
        applyPaint(g, style, color);
        g.fill(shape);
        g.setPaint(pBack);
    }

    private static final float[] getDashPattern(short lineStyle, short lineThickness) {
        switch (lineStyle) {
            case 0:
                return null;

            case 1:
                // Thickness -1 to 2 maps to index 0 to 3; any other thickness throws
                // ArrayIndexOutOfBoundsException.
                return longDashes[lineThickness + 1];

            case 2:
                return shortDashes[lineThickness + 1];

            case 3:
                return dashDot[lineThickness + 1];

            case 4:
                // This bound only stops thickness 4 and above; thickness 3 still indexes past the
                // end.
                if (lineThickness >= dashDotDot.length)
                    return null;
                else
                    return dashDotDot[lineThickness + 1];

            case 20:
                return DOT_DASH;

            default:
                // default is solid line
                return null;
        }
    }

    /**
     * 해당 성질의 Stroke를 Graphics2D에 적용한다.
     * 
     * @param g
     * @param lineThickness
     * @param lineStyle
     */
    private static void applyStroke(Graphics2D g, short lineThickness, short lineStyle) {

        BasicStroke stroke = null;
        float[] dashPattern = getDashPattern(lineStyle, lineThickness);
        float lineWidth = getStrokeWidth(lineThickness);

        if (dashPattern == null) {
            stroke = new BasicStroke(lineWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
        } else {
            // A miter limit of 1 with dash phase 0 makes every line start at the beginning of its
            // pattern.
            stroke = new BasicStroke(lineWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1, dashPattern, 0);
        }

        g.setStroke(stroke);
    }

    private static void applyPaint(Graphics2D g, short lineStyle, Color lineColor) {

        switch (lineStyle) {
            case 6:
                // The one static image is repainted on every call; its callers are synchronized, so
                // no other call repaints it while the TexturePaint is in use.
                Graphics pg = patternImage.getGraphics();
                pg.setColor(Color.white);
                pg.fillRect(0, 0, PATTERN_SIZE, PATTERN_SIZE);

                pg.setColor(lineColor);
                fillDarkDots(pg);
                pg.dispose();

                g.setPaint(new TexturePaint(patternImage, patternBounds));

                break;
            case 7:
                pg = patternImage.getGraphics();
                pg.setColor(Color.white);
                pg.fillRect(0, 0, PATTERN_SIZE, PATTERN_SIZE);

                pg.setColor(lineColor);
                fillMediumDots(pg);
                pg.dispose();

                g.setPaint(new TexturePaint(patternImage, patternBounds));
                break;
            case 8:
                pg = patternImage.getGraphics();
                pg.setColor(Color.white);
                pg.fillRect(0, 0, PATTERN_SIZE, PATTERN_SIZE);

                pg.setColor(lineColor);
                fillLightDots(pg);
                pg.dispose();

                g.setPaint(new TexturePaint(patternImage, patternBounds));
                break;
            default:
                g.setPaint(lineColor);
                break;
        }
    }

    private static void fillLightDots(Graphics g) {
        for (int j = 0; j < PATTERN_SIZE; ++j) {
            // Odd rows are offset by 2, giving a staggered dot grid with a 4 px period.
            for (int i = (j % 2 == 0 ? 0 : 2); i < PATTERN_SIZE; i += 4) {
                g.drawLine(i, j, i, j);
            }
        }
    }

    private static void fillMediumDots(Graphics g) {
        for (int j = 0; j < PATTERN_SIZE; ++j) {
            // Alternating the offset by 1 on each row gives a checkerboard of single pixels.
            for (int i = (j % 2 == 0 ? 0 : 1); i < PATTERN_SIZE; i += 2) {
                g.drawLine(i, j, i, j);
            }
        }
    }

    private static void fillDarkDots(Graphics g) {
        for (int j = 0; j < PATTERN_SIZE; ++j) {
            // Odd rows start at -2 so their 2 px dashes straddle the left edge, shifting each row
            // to form diagonals.
            for (int i = (j % 2 == 0 ? 0 : -2); i < PATTERN_SIZE; i += 4) {
                g.drawLine(i, j, i + 2, j);
            }
        }
    }

    /**
     * Declared after its use in methods; it is initialized before the image and bounds below
     * because static initializers run in textual order.
     */
    private static int PATTERN_SIZE = 8;
    private static BufferedImage patternImage = new BufferedImage(PATTERN_SIZE, PATTERN_SIZE, BufferedImage.TYPE_INT_RGB);
    private static final Rectangle2D patternBounds = new Rectangle2D.Double(0, 0, PATTERN_SIZE, PATTERN_SIZE);

    /**
     * Thickness codes -1 to 2 give 0.5 to 3 px; anything else falls back to 1 px.
     */
    private static float getStrokeWidth(short lineThickness) {
        switch (lineThickness) {
            case -1:
                return 0.5f;
            case 0:
                return 1.0f;
            case 1:
                return 2.0f;
            case 2:
                return 3.0f;
            default:
                return 1.0f;
        }
    }
}
