/*
 * Strokes a series' line segments and marks where they sit. renderText strokes each
 * LineSegmentData in the controller's point list with the controller's one line format. renderBody
 * shifts the canvas to the controller's absolute position, marks one point per segment and then
 * shifts it back, so the marks are given relative to the controller.
 */
package com.tf.cvcalc.view.chart;

import com.tf.cvcalc.doc.chart.rec.LineRecord;
import com.tf.cvcalc.doc.chart.util.ChartPrintContext;
import com.tf.cvcalc.view.chart.ctrl.ChartElement;
import com.tf.cvcalc.view.chart.ctrl.SeriesPointsCtrl;
import com.tf.cvcalc.view.chart.ctrl.data.CellIndex;
import com.tf.cvcalc.view.chart.ctrl.data.LineSegmentData;

import java.awt.geom.Line2D;
import java.util.ArrayList;

/**
 * SeriesPoints를 그리는 Renderer.
 *
 */
public class LineListRenderer extends ChartPainter {
	public LineListRenderer(ChartElement element) {
		super(element);
	}

	@Override
	public void renderText(ChartCanvas canvas) {
		SeriesPointsCtrl spc = (SeriesPointsCtrl) controller;
		LineRecord lr = spc.getLineFormat();
		ArrayList list = spc.getPoints();
		int size = list.size();
		for (int i = 0; i < size; i++) {
			LineSegmentData lsd = (LineSegmentData) list.get(i);
            // All segments share the same LineRecord, and each one gets a new default CellIndex.
            canvas.strokeShape(lsd.getLine(), lr, new CellIndex());
		}
	}

    /**
     * @see com.tf.cvcalc.view.chart.ChartPainter#renderBody(com.tf.cvcalc.view.chart.ChartCanvas, com.tf.cvcalc.doc.chart.util.ChartPrintContext)
     */
    @Override
    public void renderBody(ChartCanvas canvas, ChartPrintContext gc) {
		SeriesPointsCtrl spc = (SeriesPointsCtrl) controller;
		
		int x = spc.getAbsoluteX();
		int y = spc.getAbsoluteY();
		
		canvas.translate(x, y);
		
		ArrayList list = spc.getPoints();
		int size = list.size();
		
		for (int i = 0; i < size; i++) {
			LineSegmentData lsd = (LineSegmentData) list.get(i);
			Line2D line = lsd.getLine();
			// The mark uses the segment's start x and the midpoint of its two y values. For
			// example, a line from (10,4) to (30,8) is marked at (10,6).
			canvas.markPoint(line.getX1(), (line.getY1() + line.getY2()) / 2);
		}
		
		// This undoes the earlier translate by the same offsets, so later drawing on the canvas
		// keeps its original origin.
		canvas.translate(-x, -y);
    }
}
