/*
 * Keeps three mutable points for the 3D scene: a minimum 3D point, a current 3D point and a 2D
 * extent. The constructor creates each one, so the getters return non-null objects until a setter
 * replaces one. The setters store the given reference, so callers share it.
 */
package com.tf.cvcalc.view.chart.ctrl.chart3d;

import com.tf.cvcalc.view.chart.ctrl.coordinates.PlotPoint;
import com.tf.cvcalc.view.chart.ctrl.coordinates.PlotPoint3D;

/**
 * 3D chart scene graph representation.
 */
public class Chart3dScene {

    private PlotPoint3D minPoint;
    private PlotPoint3D currentPoint;
    private PlotPoint extent;

    public Chart3dScene() {
        minPoint = new PlotPoint3D();
        currentPoint = new PlotPoint3D();
        extent = new PlotPoint();
    }

    public PlotPoint3D getCurrentPoint() {
        return currentPoint;
    }

    public void setCurrentPoint(PlotPoint3D currentPoint) {
        this.currentPoint = currentPoint;
    }

    public PlotPoint getExtent() {
        return extent;
    }

    public void setExtent(PlotPoint extent) {
        this.extent = extent;
    }

    public PlotPoint3D getMinPoint() {
        return minPoint;
    }

    public void setMinPoint(PlotPoint3D minPoint) {
        this.minPoint = minPoint;
    }

}
