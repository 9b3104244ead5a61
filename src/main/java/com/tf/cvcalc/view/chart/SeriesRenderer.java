/*
 * Paints and marks the children of a coordinate controller. paint first draws the children that
 * need clipping, inside a clip rectangle the size of the controller's clip bounds, and restores
 * the previous clip before the inherited paint runs. renderBody marks the elements of the series
 * named by the print context. It shifts the canvas by the controller's offsets and chooses a point
 * mark or a shape mark by element kind. The series flags it reads come from the controller's
 * parent, which must be a ChartSeriesController.
 */
package com.tf.cvcalc.view.chart;

import java.awt.Shape;

import com.tf.cvcalc.doc.chart.util.ChartPrintContext;
import com.tf.cvcalc.view.chart.ctrl.AbstractChartElement;
import com.tf.cvcalc.view.chart.ctrl.ChartElement;
import com.tf.cvcalc.view.chart.ctrl.ChartSeriesController;
import com.tf.cvcalc.view.chart.ctrl.CoordinateController;
import com.tf.cvcalc.view.chart.ctrl.PieShapeElement;
import com.tf.cvcalc.view.chart.ctrl.PointElement;
import com.tf.cvcalc.view.chart.ctrl.ShapeChartElement;
import com.tf.cvcalc.view.chart.ctrl.Wall3dElement;

public class SeriesRenderer extends ChartRenderer {

    public SeriesRenderer(ChartElement ce) {
        super(ce);
    }

    @Override
    public void paint(ChartCanvas canvas) {
        paintClippedItems(canvas, (CoordinateController) controller);
        super.paint(canvas);
    }

    private void paintClippedItems(ChartCanvas canvas, CoordinateController coordinate) {
    	AbstractChartElement element;
    	int childrenSize = coordinate.getChildCount();
    	// The old clip is kept so it can be restored after the loop. Otherwise all later drawing
    	// would stay confined to the clip rectangle.
    	Shape savedClipBound = canvas.getClip();
    	// The clip starts at the origin and takes only the width and height of the clip bounds,
    	// not their x and y.
    	canvas.clipRect(0, 0,
    			coordinate.getClipBounds().width,
    			coordinate.getClipBounds().height);
    	for (int i=0;i<childrenSize;i++) {
    		// Every child must be an AbstractChartElement, or the cast throws.
    		element = (AbstractChartElement) coordinate.getChild(i);
    		if(element.needsClipping()) {
    			element.drawClipped(canvas);
    		}
    	}
    	canvas.setClip(savedClipBound);

    }

    @Override
    public void renderBody(ChartCanvas canvas, ChartPrintContext gc) {
        CoordinateController coordinate = (CoordinateController) controller;

        int xOffset = coordinate.getXOffset();
        int yOffset = coordinate.getYOffset();
        // The canvas is shifted by the controller's offsets. The matching translate at the end
        // must stay paired with this one.
        canvas.translate(xOffset, yOffset);
        int childrenSize = coordinate.getChildCount();

        ChartSeriesController series = (ChartSeriesController) coordinate.getParent();
        boolean hasDataLabels = series.hasDataLabels();
        boolean isSmoothLine = series.isSmoothLine();
        boolean hasMarkers = series.hasMarkers();

        for (int i = 0; i < childrenSize; i++) {
            AbstractChartElement childCtrl = (AbstractChartElement) coordinate.getChild(i);
            int seriesIndex = gc.getSeriesIndex();
            int currentSeriesIndex = childCtrl.getSeriesIndex();
            // Only children whose series index equals the print context's series index get a mark.
            // All others are skipped.
            if (currentSeriesIndex == seriesIndex) {
                if (childCtrl instanceof PointElement) {
                    PointElement dataPoint = (PointElement) childCtrl;
                    canvas.markPoint(dataPoint.getPosition().getX(), dataPoint.getPosition().getY());
                } else if (childCtrl instanceof PieShapeElement) {
                    PieShapeElement pDataPoint = (PieShapeElement) childCtrl;
                    // Pie shapes are marked only for point types 4 and 5, at the point returned
                    // for index 1. Other pie shapes get no mark.
                    if ((pDataPoint.getPointType() == 4)
                            || (pDataPoint.getPointType() == 5)) {
                        canvas.markPoint(pDataPoint.getPoint((byte) 1));
                    }

                } else if (childCtrl instanceof Wall3dElement) {
                    Wall3dElement dataPoint = (Wall3dElement) childCtrl;
                    // With data labels, every wall element is marked at its bounds' center.
                    // Without them, only sides 2, 53 and 51 are marked: as the whole shape for a
                    // smooth line, or at the center otherwise.
                    if (hasDataLabels) {
                        canvas.markPoint(childCtrl.getBounds2().getCenterX(), childCtrl.getBounds2().getCenterY());
                    } else if (dataPoint.getSide() == 2
                            || dataPoint.getSide() == 53
                            || dataPoint.getSide() == 51) {
                        if (isSmoothLine) {
                            canvas.markShape(dataPoint.getShape());
                        } else {
                            canvas.markPoint(childCtrl.getBounds2().getCenterX(), childCtrl.getBounds2().getCenterY());
                        } 
                    }
                } else {  
                    // Any other child is treated as a ShapeChartElement when the series is smooth
                    // or has markers, and the cast fails if it is not one. Without either flag, it
                    // is marked at the center of its bounds.
                    if (isSmoothLine || hasMarkers) {
                        canvas.markShape(((ShapeChartElement) childCtrl).getShape());
                    } else {
                        canvas.markPoint(childCtrl.getBounds2().getCenterX(), childCtrl.getBounds2().getCenterY());
                    }
                }
            }
        }
        canvas.translate(-xOffset, -yOffset);
    }
}
