/*
 * Paints a chart area element. When the controller reports a single series only, just the area
 * fill is drawn; otherwise ChartRenderer's composite paint runs, which calls this class's
 * renderLabel first and then draws the children. Any exception thrown while painting is swallowed.
 */
package com.tf.cvcalc.view.chart;

import com.tf.common.debug.DebugConfig;
import com.tf.cvcalc.doc.chart.ChartDocument2;
import com.tf.cvcalc.doc.chart.ChartOptions;
import com.tf.cvcalc.doc.chart.util.ChartPrintContext;
import com.tf.cvcalc.view.chart.ctrl.ChartDataController;
import com.tf.cvcalc.view.chart.ctrl.ChartElement;
import com.tf.cvcalc.view.chart.ctrl.data.DataPoint;

public class ChartAreaPainter extends ChartRenderer {

    public ChartAreaPainter(ChartElement c) {
        super(c);
    }

    @Override
    public void paint(ChartCanvas c) {
        // Exceptions do not propagate, so a failure skips the rest of this paint and is printed
        // only when DebugConfig.enabled is set.
        try {
            if (((ChartDataController) controller).isSingleSeriesOnly()) {
                renderLabel(c);
            } else {
                super.paint(c);
            }
        } catch (Exception e) {
            if (DebugConfig.enabled) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void renderLabel(ChartCanvas c) {
        ChartDataController controller = (ChartDataController) this.controller;
        ChartOptions opt = ((ChartDocument2) controller.getModel()).getModel().getOptions();
        // A shadow is drawn only when the host chart's display type is 2.
        boolean shadow = controller.getHostView().getChart().getDisplayType() == 2;

        DataPoint dp = null;
        // The data point passed to drawArea depends only on whether the chart model has options.
        if (opt != null) {
            dp = new DataPoint((short) 0, 0, 39);
        } else {
            dp = new DataPoint((short) 0, 57, 57);
        }
        c.drawArea(controller.getBounds2(), opt, true, shadow, dp);
    }

    @Override
    public void renderBody(ChartCanvas c, ChartPrintContext context) {
        c.drawRegion(((ChartDataController) controller).getBounds2(), true, false, true);
    }
}
