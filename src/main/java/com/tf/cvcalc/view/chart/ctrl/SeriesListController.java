/*
 * Keeps a list of SeriesEntry objects and builds one ErrorBarSeries child per entry when
 * createChildren runs, unless the parent series is hidden or not shown. updateErrorBars recomputes
 * the screen points of the current children, and findErrorBar looks one up by series index and
 * direction.
 */
package com.tf.cvcalc.view.chart.ctrl;

import com.tf.cvcalc.doc.chart.ChartDocument;
import com.tf.cvcalc.doc.chart.SeriesEntry;

import java.util.ArrayList;

public class SeriesListController extends CompositeElement {

  private ArrayList seriesList = new ArrayList();  // contains SeriesEntry objects
  
  public SeriesListController(com.tf.cvcalc.doc.chart.ChartModel chart, ChartElement parent) {
    super(chart, parent);
  }
  
  @Override
  public void createChildren() {
        disposeChildren();
        ChartSeriesController series = (ChartSeriesController) getParent();
        if (series.isHidden() || !series.isShown()) {
            return;
        }
        int len = seriesList.size();
        for (int i = 0; i < len; i++) {
            // Error bar children are attached without building children of their own, unlike
            // trendlines.
            addChild(new ErrorBarSeries((SeriesEntry) seriesList.get(i), this));
        }
    }

    public void updateErrorBars() {
        int len = getChildCount();
        for (int i = 0; i < len; i++) {
            ((ErrorBarSeries) getChild(i)).computeScreenPoints();
        }
    }
    
    public ArrayList getSeriesList() {
        return seriesList;
    }

    /**
     * Appending does not rebuild children; the entry shows up at the next createChildren.
     */
    public void addSeries(SeriesEntry series) {
        seriesList.add(series);
    }
    
    @Override
    public byte getType() {
        return 0x68;
    }

    public ErrorBarSeries findErrorBar(int seriesIndex, byte errorBarType) {
        int count = getChildCount();
        ErrorBarSeries errorBar;
        for (int i = 0; i < count; i++) {
            errorBar = (ErrorBarSeries) getChild(i);
            // Both the series index and the direction must match; the first match is returned,
            // otherwise null.
            if (errorBar.getSeriesIndex() == seriesIndex && errorBar.getDirection() == errorBarType) {
                return errorBar;
            }
        }

        return null;
    }

}
