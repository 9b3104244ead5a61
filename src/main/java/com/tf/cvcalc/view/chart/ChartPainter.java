package com.tf.cvcalc.view.chart;

import com.tf.cvcalc.doc.chart.util.ChartPrintContext;
import com.tf.cvcalc.view.chart.ctrl.ChartElement;

/**
 * Base painter of a chart element. Paints the label, text and value parts in that order and renders the element's region.
 */
public class ChartPainter {

    ChartElement controller;

    public ChartPainter(ChartElement controller) {
        super();
        this.controller = controller;
    }

    /** Draws the element: the entry its element calls; runs {@link #paint}. */
    public void draw(ChartCanvas c) {
        paint(c);
    }

    /** Draws the element's selection: runs {@link #renderBody}. */
    public void draw(ChartCanvas c, ChartPrintContext context) {
        renderBody(c, context);
    }

    /**
     * Subclasses override the three hooks below. The order stays fixed: label, then text, then
     * value.
     */
    public void paint(ChartCanvas c) {
        renderLabel(c);
        renderText(c);
        renderValue(c);
    }

    /**
     * These hooks are empty so that a subclass overrides only the parts it draws.
     */
    public void renderLabel(ChartCanvas c) {
    };

    public void renderText(ChartCanvas c) {
    };

    public void renderValue(ChartCanvas c) {
    };

    public void renderBody(ChartCanvas c, ChartPrintContext context) {
        c.drawRegion(controller.getAbsoluteX(), controller.getAbsoluteY(), controller.getBounds2(), true, false);
    }

}
