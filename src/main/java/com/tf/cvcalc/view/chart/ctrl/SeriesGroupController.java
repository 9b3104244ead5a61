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
        ChartDocument2 chartModel = (ChartDocument2) getModel();
        ChartSeries series;
        ChartData chartData;
        ArrayList list = chartModel.getChartSeriesList();
        int count = list.size();
        for (int i = 0; i < count; i++) {
            series = chartModel.getChartSeries(i);
            chartData = new ChartData(series, this);
            addChild(chartData);
            chartData.createChildren();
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
        for (int i = 0; i < count; i++) {
        	chartData = (ChartData) getChild(i);
            if (chartData.isHidden()) {
                removeChild(chartData);
                count--;
                i--;
            }
        }
    }
    
    /**
     * Swap sort on the axis group of each child's first series, writing straight into children.
     * chartData1 always tracks whatever now sits at slot i.
     */
    private void sortByPosition() {
        int childCount = getChildCount();
        ChartData chartData1;
        ChartData chartData2;
        for (int i = 0; i < childCount; i++) {
            chartData1 = (ChartData) getChild(i);
            for (int j = i + 1; j < childCount; j++) {
                chartData2 = (ChartData) getChild(j);
                if (chartData1.getAxisType() > chartData2.getAxisType()) {
                    children.set(j, chartData1);
                    children.set(i, chartData2);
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
     * Returns the first ChartData with the given axis group index, or null.
     */
    public ChartData findByAxisGroup(int axisGroup) {
        int childCount = getChildCount();
        ChartData chartData;
        for (int i = 0; i < childCount; i++) {
            chartData = (ChartData) getChild(i);
            if (chartData.getAxisType() == axisGroup) {
                return chartData;
            }
        }
        
        return null;
    }

}
