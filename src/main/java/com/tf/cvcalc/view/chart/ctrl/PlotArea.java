/*
 * Plot element under a ChartData that draws only while that parent is visible and answers hit
 * tests only for axis group 0.
 */
package com.tf.cvcalc.view.chart.ctrl;

import com.tf.cvcalc.doc.chart.ChartDocument;
import com.tf.cvcalc.doc.chart.ChartOptions;
import com.tf.cvcalc.doc.chart.ChartSeries;
import com.tf.cvcalc.view.chart.ChartCanvas;
import com.tf.cvcalc.view.chart.SeriesLabelRenderer;

public class PlotArea extends ChartElement {

  public PlotArea(com.tf.cvcalc.doc.chart.ChartModel chart, ChartElement parent) {
    super(chart, parent);
    view = new SeriesLabelRenderer(this);
  }
  
  public ChartOptions getOptions() {
    ChartOptions options = ((ChartSeries) getModel()).getOptions();
    // Without its own options the element borrows the first series' options from the
    // SeriesGroupController two levels up, which gives null when that group has no children.
    if (options == null) {
      options = ((SeriesGroupController) getParent().getParent()).getFirstSeriesModel();
    }
    return options;
  }
  
  @Override
  public void draw(ChartCanvas g) {
    if (((ChartData) getParent()).isVisible()) {
      super.draw(g);
    }
  }

  /**
   * Hit-tests this view only when the owning chart data has index 0, else returns null.
   */
  @Override
  public ChartElement hitTest(int x, int y) {
    if (getChartData().getAxisType() == 0) {
      return super.hitTest(x, y);
    } else {
      return null;
    }
  }

  private ChartData getChartData() {
    return (ChartData) getParent();
  }

  @Override
  public byte getType() {
    return 3;
  }
}
