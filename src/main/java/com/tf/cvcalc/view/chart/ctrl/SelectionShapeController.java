package com.tf.cvcalc.view.chart.ctrl;

import com.tf.cvcalc.doc.chart.ChartDocument;
import com.tf.cvcalc.doc.chart.ChartModel;
import com.tf.cvcalc.view.chart.ShapePainter;
import com.tf.cvcalc.view.chart.ctrl.chart3d.Chart3dView;

import java.awt.Shape;
import java.awt.geom.Area;

/**
 * The 3D floor (mode 0) or walls (mode 1) under an axis. Three levels up must be a ChartData.
 */
public class SelectionShapeController extends ChartElement {
    
    private Shape shapeA;
    private Shape shapeB;
    private Shape shape;
    boolean exploded = false;

    public SelectionShapeController(com.tf.cvcalc.doc.chart.ChartModel chart, ChartElement parent) {
        super(chart, parent);
        view = new ShapePainter(this);
    }

    /**
     * Mode 0 unexploded uses the slice shape, mode 1 unexploded unites top and side, and mode 1
     * exploded uses the exploded shape alone. Any other combination leaves the previous shapes as
     * they were.
     */
    public void updateShape() {
        exploded = ((ChartData) getParent().getParent().getParent()).isExploded();
        if (getMode() == 0 && !exploded) {
            shapeA = getPlotter().getSliceShape(isFirstOrder());
            shape = shapeA;
        } else if (getMode() == 1 && !exploded) {
            shapeA = getPlotter().getSliceTopShape(isFirstOrder());
            shapeB = getPlotter().getSideShape();
            // selection covers both the slice and its side
            Area selectionArea = new Area(shapeA);
            selectionArea.add(new Area(shapeB));
            shape = selectionArea;
        } else if (getMode() == 1 && exploded) {
            shapeA = getPlotter().getExplodedShape(true);
            shapeB = null;
            shape = shapeA;
        }
    }
    
    /**
     * Mode 0 reads the axis at 1, and mode 1 reads the axis at 0. Any other mode returns null.
     */
    public ChartModel getPointModel() {
        if (getMode() == 0) {
            ChartSeriesListCtrl plots = (ChartSeriesListCtrl) getParent().getParent();
            return plots.getAxisAt((byte) 1).getModel();
        } else if (getMode() == 1) {
            ChartSeriesListCtrl plots = (ChartSeriesListCtrl) getParent().getParent();
            return plots.getAxisAt((byte) 0).getModel();
        } else {
            return null;
        }
    }
    
    private boolean isFirstOrder() {
        return ((AxisElement) getParent()).getOrderIndex() == 0;
    }
    
    public byte getMode() {
        return ((AxisElement) getParent()).getShapeMode();
    }
    
    private Chart3dView getPlotter() {
        ChartData data = (ChartData) getParent().getParent().getParent();
        return data.getCoordinateConverter().getChart3D();
    }

    @Override
    public ChartElement hitTest(int x, int y) {
        if ((shapeA != null && shapeA.contains(x, y)) ||
            (shapeB != null && shapeB.contains(x, y))) {
            return this;
        } else {
            return null;
        }
    }
    
    @Override
    public byte getType() {
        // Mode 0 reports 23, and every other mode reports 22.
        return (getMode() == 0 ? (byte) 23 : (byte) 22);
    }
    
    public Shape getShapeA() {
        return shapeA;
    }
    
    public Shape getShapeB() {
        return shapeB;
    }
    
    public Shape getShape() {
        return shape;
    }

    public boolean isExploded() {
        return exploded;
    }
    
}
