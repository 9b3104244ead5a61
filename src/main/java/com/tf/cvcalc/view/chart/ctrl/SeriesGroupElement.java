/*
 * Shape element for a series group, drawn through a ShapeOutlinePainter, otherwise inheriting
 * ShapeChartElement behaviour unchanged.
 */
package com.tf.cvcalc.view.chart.ctrl;

import com.tf.cvcalc.doc.chart.ChartModel;
import com.tf.cvcalc.view.chart.ShapeOutlinePainter;

public class SeriesGroupElement extends ShapeChartElement {

    public SeriesGroupElement(ChartModel model, ChartElement parent) {
        super(model, parent);
        this.view = new ShapeOutlinePainter(this);
    }
}
