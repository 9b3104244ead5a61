/*
 * Draws a movable text element's text through the inherited renderText, then strokes the element's
 * bounds with getLineRecord, so the outline is painted over the text.
 */
package com.tf.cvcalc.view.chart;

import com.tf.cvcalc.view.chart.ctrl.ChartElement;
import com.tf.cvcalc.view.chart.ctrl.MovableTextController;
import com.tf.cvcalc.view.chart.ctrl.data.CellIndex;

public class LinePainter extends TextRenderer {

    public LinePainter(ChartElement controller) {
        super(controller);
    }

    @Override
    public void renderText(ChartCanvas c) {
        MovableTextController controller = (MovableTextController) this.controller;
        super.renderText(c);
        c.strokeShape(controller.getBounds2(), getLineRecord(),
                new CellIndex((short) 1, 0));
    }
}
