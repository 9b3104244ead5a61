package com.tf.cvcalc.view.chart;

import com.tf.cvcalc.base.format.FormatCells;
import com.tf.cvcalc.base.format.NumberFormatter;
import com.tf.cvcalc.base.format.FormatSettings;
import com.tf.cvcalc.base.format.TextFormat;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.chart.ChartDocument;
import com.tf.cvcalc.doc.chart.ChartDocument2;
import com.tf.cvcalc.doc.chart.ChartModel;
import com.tf.cvcalc.view.chart.ctrl.ChartDataController;
import com.tf.cvcalc.view.chart.ctrl.ChartElement;
import com.tf.cvcalc.view.chart.ctrl.SeriesCtrl;
import com.tf.cvcalc.view.chart.ctrl.layout.ChartLayout;
import com.tf.cvcalc.view.chart.ctrl.text.TextRenderer;

public interface ChartViewHost {
	
	public ChartCanvas getCanvas();
	
	public ChartDocument getChart();
	
	public void setChart(ChartDocument2 chart);
	
	/**
	 * Gets chart model
	 */
	public ChartModel getChartModel();

	public ChartDataController getController();

	public ChartLayout getChartLayout();

	/**
	 * Gets format settings
	 */
	public FormatSettings getFormatSettings();

	public FormatCells getFormatCells();

	public NumberFormatter getNumberFormatter();

	public TextRenderer createTextRenderer();

	public TextFormat getTextFormat();

	public boolean isVisible();

	/**
	 * True when the workbook counts dates from 1904 (the 1904 date system).
	 */
	public boolean isDate1904();

	/**
	 * Gets how the sheet shows its values (passed on when category labels are built)
	 */
	public com.tf.cvcalc.doc.Workbook.ViewSettings getDisplayOptions();

	/**
	 * Gets the legend-key settings of the chart's series
	 */
	public com.tf.cvcalc.doc.chart.LabelSettings getLabelSettings();

	/**
	 * Gets the element that holds the chart's plot (its model is the chart)
	 */
	public SeriesCtrl getSeriesElement();

	/**
	 * Gets the name of a series, or the default name "S" and its number
	 */
	public String getSeriesName(int series, boolean renderAsRTF);

	public boolean isEditing();

	public byte getMode();
	
	public Sheet getSheet();

	public void setSheet(Sheet sheet);

	public void refresh();

	public void refreshElement(ChartElement element);

	public void release();

    /**
     * Looks up text by id, in RTF form when renderAsRTF is set.
     */
    public String getText(int nTxtId, boolean renderAsRTF);
    
    public String[] getTextLines(int series, boolean categories);
    
    public Double[] getValues(int series);
    
    public Double[] getValueLines(int series, boolean categories);
    
    /**
     * Reads a short value from the array starting at pos.
     */
    public short readShort(byte[] array, int pos);

}
