package com.tf.cvcalc.view.chart.ctrl;

import com.tf.cvcalc.doc.chart.ChartDocument;
import com.tf.cvcalc.doc.chart.ChartDocument2;
import com.tf.cvcalc.doc.chart.ChartOptions;
import com.tf.cvcalc.doc.chart.ChartSeries;

import java.util.ArrayList;

/**
 * chart plot group controller
 */
public class SeriesGroupController extends CompositeElement {
	
	public SeriesGroupController(com.tf.cvcalc.doc.chart.ChartModel model, ChartElement parent) {
		super(model, parent);
	}
	
	/**
	 * Creates and builds one ChartData per chart series. Hidden ones are then removed, and the
	 * rest are ordered by axis group.
	 */
	@Override
	public void createChildren() {
		disposeChildren();
        Object model = getModel();
        ChartDocument2 chartModel = (ChartDocument2) model;
        ChartSeries series;
        ChartData plotController;
        ArrayList list = chartModel.getChartSeriesList();
        int count = list.size();
        for (int loop1 = 0; loop1 < count; loop1++) {
            series = chartModel.getChartSeries(loop1);
            plotController = new ChartData(series, this);
            addChild(plotController);
            plotController.createChildren();
        }
        removeHidden();
        sortByPosition();
	}
	
	/**
	 * After a removal, both the index and the count step back, so the child shifted into this slot
	 * is checked too.
	 */
	private void removeHidden() {
        int count = getChildCount();
        ChartData chartData;
        for (int loop1 = 0; loop1 < count; loop1++) {
        	chartData = (ChartData) getChild(loop1);
            if (chartData.isHidden()) {
                removeChild(chartData);
                count--;
                loop1--;
            }
        }
    }
    
    /**
     * Swap sort on the axis group of each child's first series, writing straight into children.
     * chartData1 always tracks whatever now sits at slot loop1.
     */
    private void sortByPosition() {
        int childCount = getChildCount();
        ChartData chartData1;
        ChartData chartData2;
        for (int loop1 = 0; loop1 < childCount; loop1++) {
            chartData1 = (ChartData) getChild(loop1);
            for (int loop2 = loop1 + 1; loop2 < childCount; loop2++) {
                chartData2 = (ChartData) getChild(loop2);
                if (chartData1.getAxisType() > chartData2.getAxisType()) {
                    children.set(loop2, chartData1);
                    children.set(loop1, chartData2);
                    chartData1 = chartData2;
                }
            }
        }
    }
	
    @Override
    public byte getType() {
        return 105;
    }
    
    /**
     * Returns the options of the child at position 0, and null when there are no children.
     */
    public ChartOptions getFirstSeriesModel() {
        if (getChildCount() > 0) {
            ChartData plot = (ChartData) getChild(0);
            ChartSeries data = (ChartSeries) plot.getModel();
            return data.getOptions();
        } else {
            return null;
        }
    }
	
    /**
     * Returns the axis group at the given position.
     */
    public ChartData getGroup(int index) {
        return (ChartData) getChild(index);
    }

    /**
     * Returns the first ChartData with the given series index, or null.
     */
    public ChartData findBySeriesIndex(int index) {
        int childCount = getChildCount();
        ChartData chartData;
        for (int loop1 = 0; loop1 < childCount; loop1++) {
            chartData = (ChartData) getChild(loop1);
            if (chartData.getAxisType() == index) {
                return chartData;
            }
        }
        
        return null;
    }

}
