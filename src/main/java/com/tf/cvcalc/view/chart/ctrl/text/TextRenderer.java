package com.tf.cvcalc.view.chart.ctrl.text;

import com.tf.cvcalc.base.format.ColorPalette;
import com.tf.cvcalc.base.format.FontFormat;
import com.tf.cvcalc.base.format.FormatCells;
import com.tf.cvcalc.base.format.FormatTable;
import com.tf.cvcalc.base.text.TextRun;
import com.tf.cvcalc.doc.chart.ChartTextAlign;
import com.tf.cvcalc.view.ui.text.LayoutRun;
import com.tf.cvcalc.view.ui.text.TextLayout;
import com.tf.cvcalc.view.ui.text.TextLayoutBuilder;
import com.tf.cvcalc.view.ui.text.TextLine;
import com.tf.cvcalc.view.ui.text.TextMeasurer;
import com.tf.cvcalc.view.ui.text.TextPainter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Builds a text layout from TextParams and hands it to a TextPainter; it keeps only the last
 * layout, so one instance should not be shared between concurrent renders.
 */
public class TextRenderer
{
    private FormatTable formats;

    private ColorPalette palette;

    private TextMeasurer measurer;

    private TextLayoutBuilder textBuilder;

    private TextLayout layout;

    private TextPainter painter;

    public TextRenderer(FormatTable formats, FormatCells numberFormats, ColorPalette palette)
    {
        this.formats = formats;
        this.palette = palette;
        
        this.measurer = new TextMeasurer();
        textBuilder = new TextLayoutBuilder();
        painter = new TextPainter();
        textBuilder.setMeasurer(measurer);
        // Enabled once here; nothing later in this class turns it off.
        painter.setEnabled(true);
    }
 
    /**
     * Mutates params: top is replaced by the chosen format's color index.
     */
    public final void render(TextParams params, Rectangle rect)
    {
        char chars[];
        FontFormat format;
        int formatIndex;

        // The font index is used as a format index; an index past the last format falls back to
        // format 0. A negative index is not caught and is passed on.
        formatIndex = (formats.getCount() - 1 >= params.getFontIndex())?params.getFontIndex():0;
        format = (FontFormat) formats.getFormat(formatIndex);

        // createLayout reads this back through getTop as the palette index, so this must run
        // before it.
        params.setTop(format.getColorIndex());
        // Throws NullPointerException if the text is null.
        chars = params.getText().toCharArray();

        // Must be set before createLayout, which reads the spacing back from the painter.
        painter.setLineSpacing(params.getLineSpacing());
        measurer.setRenderContext(params.getRenderContext());

        createLayout(params, chars, params.getRuns(), format, TextPainter.isUpright(params.getAngle()) ? rect.height : rect.width);
        paintText(params, rect);
    }

    // @params width the max width for text.
    private void createLayout(TextParams params, char[] chars, TextRun[] runs, FontFormat formatInfo, int width)
    {
        boolean upLineSpacing;
        float spacingMultiple;
        Color fontColor;

        upLineSpacing = false;
        spacingMultiple = painter.getLineSpacing();
        // The byte cast keeps only the low 8 bits of top.
        fontColor = palette.getColor((byte)params.getTop());
 
        // the flag of the text rotation.
        boolean isStack = false;

        // create a text layout considered line spacing up.
        if (params.isWrapped())
        {
            // The only difference between the two calls is the wrap flag, taken from
            // params.isWrapped.
            layout = textBuilder.buildLayout(formats, chars, isStack, fontColor, formatInfo, params.getFontIndex(), runs, 0, true, width, upLineSpacing, false, spacingMultiple);
        }
        else
        {
            layout = textBuilder.buildLayout(formats, chars, isStack, fontColor, formatInfo, params.getFontIndex(), runs, 0, false, width, upLineSpacing, false, spacingMultiple);
        }
    }

    private void paintText(TextParams params, Rectangle rect)
    {
        int halign;
        int valign;
        short angle;
        boolean stack;

        halign = toPainterHorizontalAlign(params);
        valign = toPainterVerticalAlign(params);
        // Rotated by the angle from params; never stacked.
        angle =  params.getAngle(); 

        stack = false;

        painter.setMeasurer(measurer);
        painter.setLayout(layout);
        painter.setBounds(rect);
        // Only configures the painter; nothing is drawn here.
        painter.getTextAttributes().set(halign, valign, (byte) 0, angle, stack);
    }

    private int toPainterVerticalAlign(TextParams params)
    {
        return ChartTextAlign.toVerticalAlign(params.getVerticalAlign());
    }

    private int toPainterHorizontalAlign(TextParams params)
    {
        return ChartTextAlign.toHorizontalAlign(params.getHorizontalAlign());
    }

    
    /**
     * Measures the height of the given text.
     * @param params the text parameters.
     */
    public final int measureHeight(TextParams params)
    {
        char chars[];
        FontFormat formatInfo;
        int spacingExtra = 0;
        int ascent;
        int descent;
        int height = 0;
        
        chars = params.getText().toCharArray();

        // The null check never fires, since toCharArray does not return null; a null text throws
        // earlier.
        if (chars == null || params.getHorizontalAlign() == 268435456)
        {
            return 0;
        }

        painter.setLineSpacing(params.getLineSpacing());
        measurer.setRenderContext(params.getRenderContext());
        int formatIndex; // recalculate font tab index.
        // Same fallback as render: an out-of-range font index uses format 0.
        formatIndex = (formats.getCount() - 1 >= params.getFontIndex())?params.getFontIndex():0;
        formatInfo = (FontFormat) formats.getFormat(formatIndex);

        // Replaces the layout built by render, so getLayout and getMaxFontSize afterwards reflect
        // this measuring layout.
        layout = textBuilder.buildMeasuringLayout(formats, chars, formatInfo, params.getFontIndex(), params.getRuns(), 0, !params.isWrapped(), true, painter.getLineSpacing());
        spacingExtra = TextPainter.getLineSpacingExtra(0, painter.getLineSpacing());
        ascent = TextPainter.getAscent(layout.getFont());
        descent = TextPainter.getDescent(layout.getFont());
        // Adds the line spacing extra and takes one ascent and two descents off the layout height.
        height = spacingExtra+layout.getHeight() - (ascent + descent + descent);

        return height;
    }
    
    /**
     * Measures the width of the widest line of the given text, laid out without wrapping; the
     * layout replaces the current one, as in measureHeight.
     */
    public final int measureWidth(TextParams params)
    {
        int formatIndex = (formats.getCount() - 1 >= params.getFontIndex())?params.getFontIndex():0;
        FontFormat formatInfo = (FontFormat) formats.getFormat(formatIndex);

        measurer.setRenderContext(params.getRenderContext());
        layout = textBuilder.buildMeasuringLayout(formats, params.getText().toCharArray(), formatInfo, params.getFontIndex(), params.getRuns(), 0, true, true, params.getLineSpacing());
        return layout.getWidth();
    }

    /**
     * Same as render, under the name the text elements use.
     */
    public final void layout(TextParams params, Rectangle rect)
    {
        render(params, rect);
    }

    /**
     * Draws the text last laid out by render into rect, as the canvas's drawText does.
     */
    public void draw(Graphics2D g, Rectangle rect)
    {
        painter.setBounds(rect);
        painter.paint(g);
    }

    /**
     * Returns the largest font size among the runs of the current layout.
     */
    public int getMaxFontSize()
    {
        int fontSize;
        TextLine[] lines;
        int numLines;
        int numRuns;
        int max = 0;
        
        // Requires a prior render or measureHeight; otherwise layout is null and this throws.
        numLines = layout.getLineCount();
        lines = layout.getLines();

        for (int i = 0; i< numLines; i++)
        {
            TextLine aLine = lines[i];
            numRuns = aLine.getRunCount();
            LayoutRun[] runsOfaLine = aLine.getRuns();
            
            for (int j = 0; j < numRuns; j++)
            {
                fontSize = runsOfaLine[j].getFontSize();
                // Stays 0 when the layout has no runs.
                max = (max < fontSize)? fontSize : max; 
            }
        }

        return max;
    }

    public TextLayout getLayout()
    {
        return layout;
    }


    public TextLayoutBuilder getTextBuilder()
    {
        return textBuilder;
    }


    public TextPainter getPainter()
    {
        return painter;
    }
}
