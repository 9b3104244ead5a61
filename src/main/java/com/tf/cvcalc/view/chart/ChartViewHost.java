package com.tf.cvcalc.view.chart;

import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.base.format.FontFormat;
import com.tf.cvcalc.base.format.FormatSettings;
import com.tf.cvcalc.base.format.TextFormat;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.chart.ChartDocument;
import com.tf.cvcalc.doc.chart.ChartModel;
import com.tf.cvcalc.view.chart.ctrl.ChartController;
import com.tf.cvcalc.view.chart.ctrl.ChartElement;
import com.tf.cvcalc.view.chart.ctrl.layout.ChartLayout;
import com.tf.cvcalc.view.chart.ctrl.text.TextRenderer;

public interface ChartViewHost {
	
	public ChartCanvas getCanvas();
	
	public ChartDocument getChart();
	
	public void setChart(ChartDocument chart);
	
	/**
	 * Gets chart model
	 */
	public ChartModel getChartModel();

	public ChartController getController();

	public ChartLayout getLayout();

	/**
	 * Gets format settings
	 */
	public FormatSettings getFormatSettings();

	public CellFormat getFormatCells();

	public FontFormat getFontFormat();

	public TextRenderer getTextHolder();

	public TextFormat getTextFormat();

	public boolean isVisible();

	public boolean isEditing();

	public byte getMode();
	
	public Sheet getSheet();

	public void setSheet(Sheet sth);

	public void refresh();

	public void setController(ChartElement controller);

	public void release();

    /**
     * Looks up text by id, in RTF form when renderAsRTF is set.
     */
    public String getText(int nTxtId, boolean renderAsRTF);
    
    public String[] getTextLines(int nTxtId, boolean renderAsRTF);
    
    public Double[] getValues(int nTxtId);
    
    public Double[] getValueLines(int nTxtId, boolean renderAsRTF);
    
    /**
     * Reads a short value from the array starting at pos.
     */
    public short readShort(byte[] array, int pos);

}
