/*
 * Represents the label of one data point in the chart view, sitting two levels below an ItemCtrl
 * whose flag and kind decide which stored label settings apply. Font size, font flags and
 * visibility are each resolved from the data point's own label, then the plot group's data label,
 * then the chart document's default label. createChildren rebuilds an optional key child and
 * prepares the text renderer and its parameters, and place then lays out the key and the text area
 * inside given bounds. The font size is read once at construction and changes afterwards only
 * through setFontSize.
 */
package com.tf.cvcalc.view.chart.ctrl;

/**
 * The label of data point.
 */
public class DataLabelControl extends com.tf.cvcalc.view.chart.ctrl.CompositeElement
                         implements com.tf.cvcalc.view.chart.ctrl.util.ScalableController,
                                    com.tf.cvcalc.doc.chart.constant.DataLabelConstants {
    private String text;
    private int labelMode;
    /**
     * Child index of the key created in createChildren, or -1 after construction or onLayout.
     */
    private int cachedIndex = -1;
    private short fontSize;

    private com.tf.cvcalc.view.chart.ctrl.text.TextParams textFormat;
    private com.tf.cvcalc.view.chart.ctrl.text.TextRenderer textLayout;

    private java.awt.Rectangle bounds = new java.awt.Rectangle();

    public DataLabelControl(com.tf.cvcalc.doc.chart.ChartModel model, com.tf.cvcalc.view.chart.ctrl.ChartElement parent) {
        super(model, parent);
        // Runs from the constructor, so the grandparent must already be an ItemCtrl and the model
        // a SeriesElement when this element is created.
        this.initFontSize();
        this.view = new com.tf.cvcalc.view.chart.LabelRenderer(this);
    }

    private void initFontSize() {
        this.fontSize = this.computeFontSize();
    }

    @Override
    public void createChildren() {
        // Existing children are dropped first so that repeated calls do not stack up keys.
        this.disposeChildren();
        com.tf.cvcalc.doc.chart.SeriesEntry entry =
            (com.tf.cvcalc.doc.chart.SeriesEntry) this.getModel();

        ItemCtrl itemCtrl =
            (ItemCtrl)getParent().getParent();
        // A key child is added only when the item enables labels.
        if (this.isLabelEnabled()) {
            DataLabelCtrl key =
                new DataLabelCtrl(entry, this);
            key.setIndex(this.getLabelMode());
            key.setShown(this.isLabelShown());
            // The key gets series source 1 when the item's flag is set and 0 otherwise.
            key.setSeriesSource(itemCtrl.isFlag()? (byte)1 : (byte)0);
            key.setDataMode(itemCtrl.getKind());
            this.cachedIndex = this.addChild(key);
        }

        // Runs whether or not a key was added.
        this.applyTextFormat();
    }

    private void applyTextFormat() {
        com.tf.cvcalc.view.chart.ChartViewHost chart = this.getChart();
        // The renderer and the parameters are built once and then reused, and the text is read
        // only when the parameters are first created; later calls refresh just the flags and the
        // alignment.
        if (this.textLayout == null) {
            this.textLayout = new com.tf.cvcalc.view.chart.ctrl.text.TextRenderer(chart.getFormatSettings(),
                chart.getFormatCells(),
                chart.getTextFormat());
        }
        if (this.textFormat == null) {
            textFormat = new com.tf.cvcalc.view.chart.ctrl.text.TextParams(this.getText());
        }

        this.textFormat.setTop(this.computeFontFlags());
        this.textFormat.setWrapped(true);
        this.textFormat.setHorizontalAlign((byte)1);
        this.textFormat.setVerticalAlign((byte)2);
    }

    public boolean isLabelShown() {
            ItemCtrl itemCtrl =
                (ItemCtrl)getParent().getParent();
            return itemCtrl.isLabelShown();
    }

    public boolean isLabelEnabled() {
            ItemCtrl itemCtrl =
                (ItemCtrl)getParent().getParent();
            return itemCtrl.isLabelEnabled();
    }

    public DataLabelCtrl getCachedLabel() {
        return (DataLabelCtrl)this.getChild(this.cachedIndex);
    }

    /** @return the width of the entry's key beside a text line, 0 without a key */
    public int getKeyWidth(int line) {
        // Zero when no key is present.
        return getCachedLabel() == null ? 0 : getCachedLabel().getKeyWidth(line);
    }

    /**
     * Places the entry at (x, y), w by h: its key 4 pixels in, sized for a text line and centred,
     * and its text 4 pixels after the key.
     */
    public void place(int x, int y, int w, int h, int line) {
        // For example, place(10, 20, 100, 30) with a key 12 wide and 10 high puts the key at (4,
        // 10) relative to this element, and the text at the absolute rectangle (30, 20, 80, 30).
        setBounds(x, y, w, h);
        int kw = getKeyWidth(line);
        if (getCachedLabel() != null) {
            int kh = DataLabelCtrl.getKeyHeight(line);
            // Key bounds are relative to this element, while text bounds below use the absolute x
            // and y.
            getCachedLabel().setBounds(4, (h - kh) / 2, kw, kh);
        }
        setTextBounds(new java.awt.Rectangle(x + 8 + kw, y, w - 8 - kw, h));
    }

    /**
     * Computes the font size of the specified data set label.
     * @return The font size.
     */
    public short computeFontSize() {
        com.tf.cvcalc.doc.chart.TextLabel label = null;
        com.tf.cvcalc.doc.chart.rec.LabelRecord font = null;

        // A per-point label is consulted only when hasSeriesData holds, meaning the item's flag is
        // clear and the data point exists.
        if (this.hasSeriesData()) {
            label = this.findDataPoint().getLabel();

            if (label != null) {
                font = label.getLabelRecord();

                if (font != null) {
                    return font.getFontIndex();
                }
            }
        }

        if ((label == null) || (font == null)) {
            // The grandparent's model must be a PlotGroup.
            com.tf.cvcalc.doc.chart.PlotGroup legend =
                (com.tf.cvcalc.doc.chart.PlotGroup)this.getParent().getParent().
                getModel();
            label = legend.getDataLabel();

            if (label != null) {
                font = label.getLabelRecord();

                if (font != null) {
                    // the legend's font, as its element scaled it for the zoom
                    return ((ItemCtrl) this.getParent().getParent()).getTextFont();
                }
            }
        }

        if ((label == null) || (font == null)) {
            // The chart default label is the last fallback, and its record is used without a null
            // check.
            font = this.getDefaultLabel().getLabelRecord();
        }

        // The record's font index is what is returned as the size.
        return font.getFontIndex();
    }

    /**
     * Computes the font flags of the specified data set label.
     * @return The font flags.
     */
    public short computeFontFlags() {
        com.tf.cvcalc.doc.chart.TextLabel label = null;

        // try from series directly
        if (this.hasSeriesData()) {
            label = this.findDataPoint().getLabel();
        }

        // try from the legend
        if (label == null) {
            com.tf.cvcalc.doc.chart.PlotGroup legend =
                (com.tf.cvcalc.doc.chart.PlotGroup)this.getParent().getParent().
                getModel();
            label = legend.getDataLabel();
        }

        // fall back to the chart default
        if (label == null) {
            label = this.getDefaultLabel();
        }

        // Unlike the size and visibility lookups, this falls back only when no label is found, not
        // when a label lacks a record.
        return label.getTextFormat().getFlags();
    }

    private boolean hasSeriesData() {
            ItemCtrl itemCtrl =
                (ItemCtrl)getParent().getParent();
            // A set item flag means the per-point label is never consulted.
            if(!itemCtrl.isFlag() && this.findDataPoint() != null){
                return true;
        }
        return false;
    }

    public void applyTransform(com.tf.cvcalc.base.format.Transform transform, float zoom) {
        // Invisible fonts are left unchanged.
        if (this.isFontValid() == false) {
            return;
        }

        com.tf.cvcalc.doc.chart.DataPoint point = this.findDataPoint();

        if ((point != null) && (point.getLabel() != null) &&
                (point.getLabel().getLabelRecord() != null)) {
            // Writes into the model, scaling the stored fontSize each time, so repeated calls do
            // not compound the zoom.
            point.getLabel().getLabelRecord().setFontIndex(transform.zoomFont(this.getFontSize(), zoom));
        }
    }


    public com.tf.cvcalc.doc.chart.DataPoint findDataPoint() {
        com.tf.cvcalc.doc.chart.SeriesElement element = (com.tf.cvcalc.doc.chart.SeriesElement) this.getModel();
        com.tf.cvcalc.doc.chart.Series series = element.getSeries();
        
        ItemCtrl itemCtrl =
            (ItemCtrl)getParent().getParent();
        // Kind 0 asks the series for point -1, and any other kind uses the element's own point
        // index.
        return series.getDataPoint((itemCtrl.getKind() == 0)? -1: element.getPointIndex());
    }

    public short getFontSize() {
        return fontSize;
    }

    @Override
    public void onLayout() {
        // Forgets the key index so that getCachedLabel looks up child -1 until createChildren runs
        // again.
        this.cachedIndex =-1;
    }

    @Override
    public byte getType(){
        // Fixed type code for data labels.
        return 11;
    }

    public void setFontSize(short v) {
        fontSize = v;
    }

    /**
     * Follows the same three-step fallback as computeFontSize, but reports the record's
     * visibility.
     */
    public boolean isFontValid() {
        com.tf.cvcalc.doc.chart.TextLabel label = null;
        com.tf.cvcalc.doc.chart.rec.LabelRecord font = null;

        if (this.hasSeriesData()) {
            label = this.findDataPoint().getLabel();

            if (label != null) {
                font = label.getLabelRecord();

                if (font != null) {
                    return font.isVisible();
                }
            }
        }

        if ((label == null) || (font == null)) {
            com.tf.cvcalc.doc.chart.PlotGroup legend =
                (com.tf.cvcalc.doc.chart.PlotGroup)this.getParent().getParent().
                getModel();
            label = legend.getDataLabel();

            if (label != null) {
                font = label.getLabelRecord();

                if (font != null) {
                    return font.isVisible();
                }
            }
        }

        if ((label == null) || (font == null)) {
            font = this.getDefaultLabel().getLabelRecord();
        }

        return font.isVisible();
    }

    private com.tf.cvcalc.doc.chart.TextLabel getDefaultLabel() {
        // The model must also be a ChartChild, otherwise this cast fails.
        return this.getChartFormat().getDefaultDataLabel();
    }

    private com.tf.cvcalc.doc.chart.ChartDocument getChartFormat() {
        // The model must also be a ChartChild.
        return ((com.tf.cvcalc.doc.chart.ChartChild) this.getModel()).getDocument();
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getLabelMode() {
        return labelMode;
    }

    public void setLabelMode(int labelMode) {
        this.labelMode = labelMode;
    }

    public com.tf.cvcalc.view.chart.ctrl.text.TextParams getTextFormat() {
        return textFormat;
    }

    public com.tf.cvcalc.view.chart.ctrl.text.TextRenderer getTextLayout() {
        return textLayout;
    }

    public java.awt.Rectangle getBounds() {
        return bounds;
    }

    public void setTextBounds(java.awt.Rectangle bounds) {
        // The values are copied into the rectangle this element owns, so the object returned by
        // getBounds stays the same and only its contents change.
        this.bounds.setBounds(bounds);
    }
}
