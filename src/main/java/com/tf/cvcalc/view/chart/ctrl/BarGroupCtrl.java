package com.tf.cvcalc.view.chart.ctrl;

import com.tf.cvcalc.doc.chart.ChartGroupModel;
import com.tf.cvcalc.doc.chart.ChartModel;
import java.util.ArrayList;

public class BarGroupCtrl extends CompositeElement {
    /**
     * The list is static and shared by all instances, which is why collectVisible locks on the
     * class while using it.
     */
    private static ArrayList sortedSeries = new ArrayList();

    public BarGroupCtrl(ChartModel model, ChartElement parent) {
        super(model, parent);
    }

    @Override
    public byte getType() {
        return 108;
    }

    @Override
    public void createChildren() {
        disposeChildren();
        ChartGroupModel model = (ChartGroupModel) getModel();
        int size = model.getSeriesModels().size();
        ChartSeriesController preSeriesCtrl = null;
        for (int i = 0; i < size; i++) {
            ChartSeriesController currentSeriesCtrl = new ChartSeriesController(model.getSeriesModel(i), this);
            addChildAndUpdate(currentSeriesCtrl);
        }
        // Series with no data are removed before sorting, so only series with data are ordered.
        collectVisible();
        sortByY();
    }

    private void collectVisible() {
        synchronized (BarGroupCtrl.class) {
            int size = getChildCount();
            sortedSeries.clear();
            for (int i = 0; i < size; i++) {
                ChartSeriesController currentSeriesCtrl = (ChartSeriesController) getChild(i);
                if (currentSeriesCtrl.hasNoData()) {
                    sortedSeries.add(currentSeriesCtrl);
                }
            }
            // Removal happens after the scan so the child indices read in the first loop stay
            // valid.
            for (int i2 = 0; i2 < sortedSeries.size(); i2++) {
                removeChild((ChartSeriesController) sortedSeries.get(i2));
            }
        }
    }

    private void sortByY() {
        // Selection-style sort, ascending by chart sub-type; equal sub-types never swap but can
        // still be reordered by other swaps.
        int size = getChildCount();
        for (int i = 0; i < size; i++) {
            ChartSeriesController currentSeriesCtrl = (ChartSeriesController) getChild(i);
            for (int j = i + 1; j < size; j++) {
                ChartSeriesController nextSeriesCtrl = (ChartSeriesController) getChild(j);
                if (currentSeriesCtrl.getChartSubType() > nextSeriesCtrl.getChartSubType()) {
                    this.children.set(j, currentSeriesCtrl);
                    this.children.set(i, nextSeriesCtrl);
                    currentSeriesCtrl = nextSeriesCtrl;
                }
            }
        }
    }

    public boolean hasMultipleSeries() {
        return getChildCount() > 1;
    }
}
