/*
 * Paints an axis line and, on a radar axis, the other spokes, made by rotating the axis end point
 * through equal angles with GeometryUtil.rotate. renderText draws the lines in element
 * coordinates. renderBody marks the same points as handles after translating to the element's
 * absolute position. Both spoke loops use the same step, so the handles line up with the drawn
 * spokes.
 */
package com.tf.cvcalc.view.chart;

import com.tf.cvcalc.doc.chart.rec.LineFormat;
import com.tf.cvcalc.doc.chart.util.ChartPrintContext;
import com.tf.cvcalc.view.chart.ctrl.ChartElement;
import com.tf.cvcalc.view.chart.ctrl.LineElement;
import com.tf.cvcalc.view.chart.ctrl.data.CellIndex;
import com.tf.cvcalc.view.chart.ctrl.util.GeometryUtil;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

/**
 * Paints radar axis.
 */
public class RadarPainter extends ChartPainter {

    public RadarPainter(ChartElement c) {
        super(c);
    }

    @Override
    public void renderText(ChartCanvas c) {
        LineElement controller = (LineElement) this.controller;
        if (controller.isAxisVisible()) {
            c.drawLine(controller.getLine(), controller.getLineFormat(), new CellIndex());
            if (controller.isRadar()) {
                paintRadialLines(c, controller.getLineFormat(), new CellIndex());
            }
        }
    }

    /**
     * Draws the remaining radial lines by rotating the axis end point around the center.
     */
    private void paintRadialLines(ChartCanvas c, LineFormat format, CellIndex cellIndex) {
        LineElement controller = (LineElement) this.controller;
        int segCount = controller.getSegmentCount();
        Line2D axisLine = controller.getLine();
        int plotHeight = controller.getParentHeight();
        // Example: segCount 5 gives a step of 72, so spokes are drawn at 72, 144, 216 and 288
        // degrees, and the axis line itself is the 0-degree spoke. With segCount 0 or 1 the loop
        // makes no pass.
        double step = 360.0 / segCount;
        for (int i = 1; i < segCount; i++) {
            // Only the end point P2 is rotated; every spoke starts at the axis start point P1.
            Point2D s = GeometryUtil.rotate(step * i, axisLine.getP2(), plotHeight);
            c.drawLine(axisLine.getP1(), s, format, cellIndex);
        }
    }

    @Override
    public void renderBody(ChartCanvas c, ChartPrintContext context) {
        LineElement controller = (LineElement) this.controller;
        int tx = controller.getAbsoluteX();
        int ty = controller.getAbsoluteY();
        // This translation is undone at the end of the method, so the canvas is left as it was
        // found.
        c.translate(tx, ty);

        Line2D axisLine = controller.getLine();
        c.markPoint(axisLine.getX1(), axisLine.getY1());
        c.markPoint(axisLine.getX2(), axisLine.getY2());

        // Non-radar axes get only their two end handles.
        if (controller.isRadar()) {
            int segCount = controller.getSegmentCount();
            int plotHeight = controller.getParentHeight();
            double step = 360.0 / segCount;
            for (int i = 1; i < segCount; i++) {
                Point2D s = GeometryUtil.rotate(step * i, axisLine.getP2(), plotHeight);
                c.markPoint(s);
            }
        }
        c.translate(-tx, -ty);
    }

}
