/*
 * Keeps the inherited text rendering but replaces renderBody so that it marks leader lines. It
 * reads the controller's list of Line2D objects and marks both endpoints of each line, with the
 * canvas shifted to the controller's absolute position for the whole loop.
 */
package com.tf.cvcalc.view.chart;

import com.tf.cvcalc.doc.chart.util.ChartPrintContext;
import com.tf.cvcalc.view.chart.ctrl.ChartElement;
import com.tf.cvcalc.view.chart.ctrl.LeaderLineController;

import java.awt.geom.Line2D;
import java.util.ArrayList;

/**
 * 
 * LineSegment를 그릴 수 있는 Renderer.
 * 
 */
public class LineSegmentRenderer extends LineListRenderer {
	public LineSegmentRenderer(ChartElement element) {
		super(element);
	}

    /**
     * @see com.tf.cvcalc.view.chart.ChartPainter#renderBody(com.tf.cvcalc.view.chart.ChartCanvas, com.tf.cvcalc.doc.chart.util.ChartPrintContext)
     */
    @Override
    public void renderBody(ChartCanvas canvas, ChartPrintContext gc) {
		LeaderLineController llc = (LeaderLineController) controller;
		
		int x = llc.getAbsoluteX();
		int y = llc.getAbsoluteY();
		
		canvas.translate(x, y);
		
		ArrayList list = llc.getLines();
		int size = list.size();
		
		for (int i = 0; i < size; i++) {
			// Both endpoints are marked, so n lines give 2n marks. Each list element must be a
			// Line2D, or the cast fails.
			canvas.markPoint(((Line2D) list.get(i)).getX1(), ((Line2D) list.get(i)).getY1());
			canvas.markPoint(((Line2D) list.get(i)).getX2(), ((Line2D) list.get(i)).getY2());
		}
		
		canvas.translate(-x, -y);
    }
}
