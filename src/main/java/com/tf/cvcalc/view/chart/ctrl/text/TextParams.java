package com.tf.cvcalc.view.chart.ctrl.text;

import com.tf.cvcalc.base.text.TextRun;

import java.awt.font.FontRenderContext;

/**
 * Mutable text settings for chart text; TextRenderer.render also reads the font index as a format
 * index and overwrites top with a color index.
 */
public class TextParams
{
    /** Type1 of HORIZONTAL_ALIGN.*/
    public static final byte HORIZONTAL_LEFT = 1;
    /** Type2 of HORIZONTAL_ALIGN.*/
    public static final byte HORIZONTAL_CENTER = 2;
    /** Type3 of HORIZONTAL_ALIGN.*/
    public static final byte HORIZONTAL_RIGHT = 3;
    /** Type4 of HORIZONTAL_ALIGN.*/
    public static final byte HORIZONTAL_JUSTIFY = 4;   
    
    /** Type1 of VERTICAL ALIGN.*/
    public static final byte VERTICAL_TOP = 1;
    /** Type2 of VERTICAL ALIGN.*/
    public static final byte VERTICAL_CENTER = 2;
    /** Type3 of VERTICAL ALIGN.*/
    public static final byte VERTICAL_BOTTOM = 3;
    /** Type4 of VERTICAL ALIGN.*/
    public static final byte VERTICAL_JUSTIFY = 4;
    
    private String text;

    private short fontIndex;
    private short top;
    private short width;

    private byte horizontalAlign;
    private byte verticalAlign;
    private short angle;
    private float lineSpacing;
    private TextRun[] runs;

    private boolean wrapped;
    private FontRenderContext renderContext;
    
        
    public TextParams(String text)
    {
        // Font index 0, top 0 and width 0.
        this(text, (short)0, (short)0, (short)0);
    }
    
    
    public TextParams(String text, short fontIndex, short top)
    {
        this(text, fontIndex, top, (short) 0);
    }
    
    /**
     * Defaults are set first and the font index, top and width then overwritten by the
     * arguments; both alignments start at type 2, line spacing at 1.
     */
    public TextParams(String text, short fontIndex, short top, short width)
    {
        this.fontIndex = 0;
        this.top = 0;
        this.horizontalAlign = HORIZONTAL_CENTER;
        this.verticalAlign = VERTICAL_CENTER;
        this.angle = 0;
        this.lineSpacing = 1f;
        // Null means no styled runs; the whole text uses one format.
        this.runs = null;
        this.wrapped = false;

        this.text = text;
        this.fontIndex = fontIndex;
        this.top = top;
        this.width = width;
    }


    /**
     *  Gets the text.
     */
    public String getText()
    {
        return text;
    }


    /**
     *  Sets the text.
     */
    public void setText(String text)
    {
        this.text = text;
    }


    /**
     *  Gets the font index.
     */
    public short getFontIndex()
    {
        return fontIndex;
    }


    /**
     *  Sets the font index.
     */
    public void setFontIndex(short fontIndex)
    {
        this.fontIndex = fontIndex;
    }


    /**
     *  Gets the top.
     */
    public short getTop()
    {
        return top;
    }


    /**
     *  Sets the top.
     */
    public void setTop(short top)
    {
        this.top = top;
    }


    /**
     *  Gets the width.
     */
    public short getWidth()
    {
        return width;
    }


    /**
     *  Sets the width.
     */
    public void setWidth(short width)
    {
        this.width = width;
    }

    /**
     *  Gets the horizontal align.
     */
    public byte getHorizontalAlign()
    {
        return horizontalAlign;
    }

    /**
     *  Sets the horizontal align.
     */
    public void setHorizontalAlign(byte horizontalAlign)
    {
        this.horizontalAlign = horizontalAlign;
    }

    /**
     *  Gets the vertical align.
     */
    public byte getVerticalAlign()
    {
        return verticalAlign;
    }

    /**
     *  Sets the vertical align.
     */
    public void setVerticalAlign(byte verticalAlign)
    {
        this.verticalAlign = verticalAlign;
    }

    /**
     *  Gets the angle.
     */
    public short getAngle()
    {
        return angle;
    }

    /**
     *  Sets the angle.
     */
    public void setAngle(short angle)
    {
        this.angle = angle;
    }

    /**
     *  Gets the line spacing.
     */
    public float getLineSpacing()
    {
        return lineSpacing;
    }

    /**
     *  Sets the line spacing.
     */
    public void setLineSpacing(float lineSpacing)
    {
        this.lineSpacing = lineSpacing;
    }

    /**
     *  Gets the runs.
     */
    public TextRun[] getRuns()
    {
        return runs;
    }

    /**
     *  Sets the runs.
     */
    public void setRuns(TextRun[] runs)
    {
        this.runs = runs;
    }

    /**
     *  Gets the wrapped.
     */
    public boolean isWrapped()
    {
        return wrapped;
    }

    /**
     *  Sets the wrapped.
     */
    public void setWrapped(boolean wrapped)
    {
        this.wrapped = wrapped;
    }

    /**
     *  Gets the font render context of the canvas the text is measured for; null means a default.
     */
    public FontRenderContext getRenderContext()
    {
        return renderContext;
    }

    /**
     *  Sets the font render context of the canvas the text is measured for.
     */
    public void setRenderContext(FontRenderContext renderContext)
    {
        this.renderContext = renderContext;
    }

    /**
     *  Sets the font index; same as setFontIndex.
     */
    public void setFormat(short fontIndex)
    {
        setFontIndex(fontIndex);
    }
    
    /**
     * Leaves text, width, line spacing and runs unchanged.
     */
    public void update(short fontIndex, short top, byte horizontalAlign, byte verticalAlign, short angle, boolean wrapped)
    {
        setFontIndex(fontIndex);
        setTop(top);
        setHorizontalAlign(horizontalAlign);
        setVerticalAlign(verticalAlign);
        setAngle(angle);
        setWrapped(wrapped);
    }
}
