/*
 * Paints a selection shape controller's shapes with the formats of its point model, and marks the
 * vertices of its selection shape as handles. renderText chooses by mode: mode 0 draws shape A
 * with color index 15. Mode 1 draws A and B with color index 39, or only A when B is missing and
 * the element is exploded. Any other mode draws nothing.
 */
package com.tf.cvcalc.view.chart;

import com.tf.cvcalc.doc.chart.ChartModel;
import com.tf.cvcalc.doc.chart.rec.ChartDataFormat;
import com.tf.cvcalc.doc.chart.rec.ChartTextFormat;
import com.tf.cvcalc.doc.chart.rec.LineFormat;
import com.tf.cvcalc.doc.chart.util.ChartPrintContext;
import com.tf.cvcalc.view.chart.ctrl.ChartElement;
import com.tf.cvcalc.view.chart.ctrl.SelectionShapeController;
import com.tf.cvcalc.view.chart.ctrl.data.CellIndex;

import java.awt.Shape;
import java.awt.geom.PathIterator;

public class ShapePainter extends ChartPainter {

    public ShapePainter(ChartElement c) {
        super(c);
    }

    @Override
    public void renderText(ChartCanvas c) {
        SelectionShapeController controller = (SelectionShapeController) this.controller;
        ChartModel model = controller.getPointModel();
        // With no point model, all three formats are null and are passed to drawShape as they are.
        ChartDataFormat fp = (model == null) ? null : model.getDataFormat();
        LineFormat sf = (model == null) ? null : model.getSeriesHolder().getFormat();
        ChartTextFormat tf = (model == null) ? null : model.getTextFormat();
        CellIndex cellIndex = new CellIndex((short) 0, 15);
        Shape sa = controller.getShapeA(), sb = controller.getShapeB();
        // Example: mode 1 with shape A set, shape B null and the element not exploded matches no
        // branch, so nothing is drawn.
        if (controller.getMode() == 0 && sa != null) {
            paintShape(c, (byte) 15, cellIndex, fp, sf, tf, sa);
        } else if (controller.getMode() == 1 && sa != null && sb != null) {
            paintShapePair(c, (byte) 39, cellIndex, fp, sf, tf, sa, sb);
        } else if (controller.getMode() == 1 && controller.isExploded() && sa != null) {
            paintShape(c, (byte) 39, cellIndex, fp, sf, tf, sa);
        }
    }

    /**
     * Delegates with a null second shape, which paintShapePair skips.
     */
    private void paintShape(ChartCanvas c, byte colorIndex, CellIndex cell, ChartDataFormat fp, LineFormat sf, ChartTextFormat tf, Shape shp) {
        paintShapePair(c, colorIndex, cell, fp, sf, tf, shp, null);
    }

    private void paintShapePair(ChartCanvas c, byte colorIndex, CellIndex cell, ChartDataFormat fp, LineFormat sf, ChartTextFormat tf, Shape s0,
                                Shape s1) {
        if (s0 != null) {
            c.drawShape(s0, sf, fp, tf, cell, colorIndex);
        }
        if (s1 != null) {
            c.drawShape(s1, sf, fp, tf, cell, colorIndex);
        }
    }

    @Override
    public void renderBody(ChartCanvas c, ChartPrintContext context) {
        SelectionShapeController controller = (SelectionShapeController) this.controller;
        int tx = controller.getAbsoluteX();
        int ty = controller.getAbsoluteY();
        // Handles are placed in absolute coordinates, and the matching reverse translate at the
        // end restores the canvas.
        c.translate(tx, ty);
        Shape s = controller.getShape();
        if (s != null) {
            // A null transform yields the shape's own coordinates. Only move-to and line-to
            // segments are marked, at the point in pts[0] and pts[1]. Curve and close segments add
            // no handle.
            PathIterator path = s.getPathIterator(null);
            float[] pts = new float[6];
            while (!path.isDone()) {
                switch (path.currentSegment(pts)) {
                    case PathIterator.SEG_MOVETO :
                    case PathIterator.SEG_LINETO :
                        c.markPoint(pts[0], pts[1]);
                        break;
                }
                path.next();
            }
        }
        c.translate(-tx, -ty);
    }

}
