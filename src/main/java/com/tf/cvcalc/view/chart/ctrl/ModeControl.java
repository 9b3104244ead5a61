/*
 * Keeps a normal or alternate mode for a category-data element and passes that element's line
 * format and format record to its LegendPainter view. getType reports 15 in normal mode and 16
 * otherwise.
 */
package com.tf.cvcalc.view.chart.ctrl;

/**
 * The state information of the category control.
 */
public class ModeControl extends ChartElement {
    public static final byte MODE_NORMAL = 0;
    public static final byte MODE_ALT = 1;

    /**
     * Starts in normal mode, so getType returns 15 until setMode changes it.
     */
    private byte mode = ModeControl.MODE_NORMAL;

    public ModeControl(com.tf.cvcalc.doc.chart.ChartModel model, ChartElement parent){
        super(model, parent);
        this.view = new com.tf.cvcalc.view.chart.LegendPainter(this);
    }
    
    public byte getMode() {
        return mode;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }
    
    private com.tf.cvcalc.doc.chart.CategoryData getCategoryData(){
        // The model must be CategoryData, otherwise both format getters fail on this cast.
        return (com.tf.cvcalc.doc.chart.CategoryData)this.getModel();
    }

    public com.tf.cvcalc.doc.chart.rec.DataFormatRecord getDataFormat() {
        return this.getCategoryData().getLineFormat();
    }

    public com.tf.cvcalc.doc.chart.rec.FormatRecord getFormatRecord(){
        return this.getCategoryData().getFormatRecord();
    }

    /**
     * Gets type.
     * @return type.
     */
    @Override
    public byte getType(){
        return this.getMode() == MODE_NORMAL ? (byte) 15 : (byte) 16;
    }
}
