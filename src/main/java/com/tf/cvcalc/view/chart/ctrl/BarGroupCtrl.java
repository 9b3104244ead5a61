/*
 * Builds one ChartSeriesController child per series model in the group, drops the children that
 * report no data, then orders the rest by ascending chart subtype. Removal runs before sorting, so
 * the sort only sees series that have data. Both steps work on the children in place, after the
 * previous children have been disposed.
 */
package com.tf.cvcalc.view.chart.ctrl;

import com.tf.cvcalc.doc.chart.ChartGroupModel;
import com.tf.cvcalc.doc.chart.ChartModel;
import java.util.ArrayList;

public class BarGroupCtrl extends CompositeElement {
    /**
     * The list is static and shared by all instances, which is why removeEmptySeries locks on the
     * class while using it.
     */
    private static ArrayList emptySeries = new ArrayList();

    public BarGroupCtrl(ChartModel model, ChartElement parent) {
        super(model, parent);
    }

    @Override
    public byte getType() {
        return 108;
    }

    @Override
    public void createChildren() {
        // Earlier children are disposed first, so repeated calls don't pile up controllers.
        disposeChildren();
        ChartGroupModel model = (ChartGroupModel) getModel();
        int size = model.getSeriesModels().size();
        for (int i = 0; i < size; i++) {
            addChildAndUpdate(new ChartSeriesController(model.getSeriesModel(i), this));
        }
        removeEmptySeries();
        sortBySubType();
    }

    /**
     * Empty series are collected first and removed afterwards. Removing them while walking by
     * index would shift the later children and skip one.
     */
    private void removeEmptySeries() {
        synchronized (BarGroupCtrl.class) {
            int size = getChildCount();
            emptySeries.clear();
            for (int i = 0; i < size; i++) {
                ChartSeriesController currentSeriesCtrl = (ChartSeriesController) getChild(i);
                if (currentSeriesCtrl.hasNoData()) {
                    emptySeries.add(currentSeriesCtrl);
                }
            }
            for (int j = 0; j < emptySeries.size(); j++) {
                removeChild((ChartSeriesController) emptySeries.get(j));
            }
        }
    }

    /**
     * Exchange sort on the children list: after pass i, position i holds the smallest subtype
     * among positions i onward. For subtypes 3, 1, 2, the first pass gives 1, 3, 2 and the second
     * gives 1, 2, 3. Equal subtypes are never swapped.
     */
    private void sortBySubType() {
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

    /**
     * Counts the children as they stand, so after createChildren series with no data are not
     * counted.
     */
    public boolean hasMultipleSeries() {
        return getChildCount() > 1;
    }
}
