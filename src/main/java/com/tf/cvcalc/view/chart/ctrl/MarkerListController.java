/*
 * Keeps a list of SeriesEntry objects and turns each into a TrendlineControl child when
 * createChildren runs. Entries added with addSeries appear only after the next createChildren, and
 * children follow the list's order.
 */
package com.tf.cvcalc.view.chart.ctrl;

import com.tf.cvcalc.doc.chart.ChartDocument;
import com.tf.cvcalc.doc.chart.SeriesEntry;

import java.util.ArrayList;

public class MarkerListController extends OverlayElement {
    
    private ArrayList seriesList = new ArrayList(); // contains SeriesEntry objects

    public MarkerListController(com.tf.cvcalc.doc.chart.ChartModel chart, ChartElement parent) {
        super(chart, parent);
    }
    
	@Override
	public void createChildren() {
        disposeChildren();
        ChartSeriesController series = (ChartSeriesController) getParent();
        // A hidden or not shown parent series leaves the controller without children, though the
        // entry list is kept.
        if (series.isHidden() || !series.isShown()) {
            return;
        }
        int length = seriesList.size();
        TrendlineControl trendline;
        for (int i = 0; i < length; i++) {
            trendline = new TrendlineControl((SeriesEntry) seriesList.get(i), this);
            // Each trendline builds its own children before it is attached.
            trendline.createChildren();
            addChild(trendline);
        }
    }
	
    public void updateTrendlines() {
        // Only existing children are refreshed; entries added since the last createChildren are
        // not.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            ((TrendlineControl) getChild(i)).updatePath();
        }
    }
    
    public ArrayList getSeriesList() {
        return seriesList;
    }

    public void addSeries(SeriesEntry series) {
        seriesList.add(series);
    }
    
    @Override
    public byte getType() {
        return 111;
    }

    public TrendlineControl findTrendline(int sampleCount) {
        int childCount = getChildCount();
        TrendlineControl trendline;
        for (int i = 0; i < childCount; i++) {
            trendline = (TrendlineControl) getChild(i);
            // Returns the first trendline with that sample count, or null when none matches.
            if (trendline.getSampleCount() == sampleCount) {
                return trendline;
            }
        }
        return null;
    }

}
