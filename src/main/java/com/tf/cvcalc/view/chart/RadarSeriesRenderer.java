/*
 * Draws the grid lines of a GridLineCtrl from its two-dimensional point array and marks them.
 * renderText does nothing unless the grid is drawable. It then picks circular rings, 3D strips or
 * plain segments from the grid's flags. renderBody marks the midpoints of ring edges when the axis
 * is a radar axis, and the endpoints of row-to-row segments otherwise. All marks are made with the
 * canvas shifted to the grid's absolute position.
 */
package com.tf.cvcalc.view.chart;

import com.tf.cvcalc.doc.chart.rec.LineRecord;
import com.tf.cvcalc.doc.chart.util.ChartPrintContext;
import com.tf.cvcalc.view.chart.ctrl.ChartData;
import com.tf.cvcalc.view.chart.ctrl.ChartElement;
import com.tf.cvcalc.view.chart.ctrl.GridLineCtrl;
import com.tf.cvcalc.view.chart.ctrl.data.CellIndex;
import com.tf.cvcalc.view.chart.ctrl.util.GeometryUtil;

import java.awt.geom.Point2D;

/**
 * 레이다 차트의 SeriesRenderer 클래스
 */
public class RadarSeriesRenderer extends ChartPainter {
	public RadarSeriesRenderer(ChartElement element) {
		super(element);
	} 
	
	@Override
	public void renderText(ChartCanvas canvas) {
		GridLineCtrl grid = (GridLineCtrl) controller;
		
		if (grid.isDrawable()) {
			Point2D[][] points = grid.getPoints();
			
			if (grid.isCircular()) {
				drawRadialGrid(canvas, points, grid.getPlotHeight(), grid.getSegments(), grid.getRecord());
			} else if (grid.is3D()) {
				drawSeriesStrips(canvas, points, grid.getRecord());
			} else {
				drawSeriesLines(canvas, points, grid.getRecord());
			}
		}
	}

	private void drawSeriesLines(ChartCanvas canvas, Point2D[][] points, LineRecord lineRecord) {
		// Segment i joins points[0][i] to points[1][i], so row 1 needs at least as many points as
		// row 0. A null array draws nothing.
		for (int i = 0; points != null && i < points[0].length; i++) {
			drawSegment(canvas, lineRecord, points[0][i], points[1][i]);
		}
	}
	
	private void drawSeriesStrips(ChartCanvas canvas, Point2D[][] points, LineRecord lineRecord) {		
		for (int i = 0; points != null && i < points[0].length; i++) {
			drawSegment(canvas, lineRecord, points[0][i], points[1][i]);
			// The 3D form adds a second segment from row 1 to row 2. For example, three rows of
			// four points give eight segments.
			drawSegment(canvas, lineRecord, points[1][i], points[2][i]);
		}
	}
	
	private void drawRadialGrid(ChartCanvas canvas, Point2D[][] points, int plotHeight, int segments, LineRecord lineRecord) {
		double theta;
		Point2D p1, p2;
		for (int z = 0; points != null && z < points[0].length; z++) {

			p1 = points[0][z];
			// Each ring starts at points[0][z] and chains its edges: every new rotated point
			// becomes the start of the next edge. If segments is 0, no edge is drawn.
			for (int i = 1; i <= segments; i++) {
				// The cast to double keeps the step exact. With segments=7 each step is about
				// 51.43 rather than 51, and the angles climb in equal steps up to 360.
				theta = 360 / (double) segments * i;
				p2 = GeometryUtil.rotate(theta, points[0][z], plotHeight);
				drawSegment(canvas, lineRecord, p1, p2);
				p1 = p2;
			}
		}
	}
	
	private void drawSegment(ChartCanvas canvas, LineRecord lineRecord, Point2D start, Point2D end) {
        // Each segment gets a new default CellIndex, while all segments share the grid's
        // LineRecord.
        canvas.drawLine(start, end, lineRecord, new CellIndex());
	}
	
	@Override
	public void renderBody(ChartCanvas canvas, ChartPrintContext gc) {
		GridLineCtrl grid = (GridLineCtrl) controller;
		Point2D[][] points = grid.getPoints();
		
		int x = grid.getAbsoluteX();
		int y = grid.getAbsoluteY();
		
		canvas.translate(x, y);
		
		if (grid.getAxis().isRadar()) {
			double theta;
			Point2D p1, p2;

			int segments;
			int plotHeight = grid.getAxis().getHeight();

			// The segment count is the maximum extent of the ChartData two levels above the axis,
			// and the radius is the axis height. This matches the values renderText gets from the
			// grid.
			segments = ((ChartData) grid.getAxis().getParent().getParent()).getMaxExtent();

			for (int z = 0; points != null && z < points[0].length; z++) {
				p1 = points[0][z];
				for (int i = 1; i <= segments; i++) {
					theta = 360 / (double) segments * i;
					p2 = GeometryUtil.rotate(theta, points[0][z], plotHeight);
					// Marks the midpoint of each ring edge rather than its corners. An edge from
					// (0,10) to (8,6) is marked at (4,8).
					canvas.markPoint((p1.getX() + p2.getX()) / 2, (p1.getY() + p2.getY()) / 2);
					p1 = p2;
				}
			}
		} else {
			// Pairs each row with the next one and marks both ends at every column, so the inner
			// rows are marked once for each neighbour. The loop stops one row early so that i+1
			// stays in range.
			for (int i = 0; points != null && i < points.length - 1; i++) {
				for (int j = 0; j < points[i].length; j++) {
					canvas.markPoint(points[i][j].getX(), points[i][j].getY());
					canvas.markPoint(points[i + 1][j].getX(), points[i + 1][j].getY());
				}
			}
		}
		
		canvas.translate(-x, -y);
	}
}
