package com.tf.cvcalc.view.chart.ctrl;

import com.tf.cvcalc.doc.chart.ChartObject;
import com.tf.cvcalc.view.chart.DataPointPainter;
import com.tf.cvcalc.view.chart.ctrl.chart3d.Chart3dView;
import java.awt.Shape;

public class Wall3dElement extends ShapeChartElement {

    private Chart3dView chart3d;
    private byte side;
    private float angle;

    public Wall3dElement(com.tf.cvcalc.doc.chart.ChartModel the_element, ChartElement the_parent) {
        super(the_element, the_parent);
        // Overrides the ShapePainter2 installed by ShapeChartElement, so walls are drawn by
        // DataPointPainter.
        view = new DataPointPainter(this);
    }

    /**
     * Sets position, shape, angle, side and 3D view together so a wall is never left with a
     * shape from one layout and a side from another.
     */
    public void setLayout(int the_seriesIndex, int the_pointIndex, Shape the_shape, float the_angle, byte the_side, Chart3dView the_view) {
        setPosition(the_seriesIndex, the_pointIndex, the_shape);
        angle = the_angle;
        side = the_side;
        chart3d = the_view;
    }

    public String getSideName() {
        String l_sideName = null;
        // Side codes map to names 0 LEFT, 1 SIDE, 2 FRONT, 3 BACK, 4 BOTTOM, 5 TOP; any other code
        // yields null.
        if (side == 3) l_sideName = new String("BACK");
        if (side == 4) l_sideName = new String("BOTTOM");
        if (side == 2) l_sideName = new String("FRONT");
        if (side == 0) l_sideName = new String("LEFT");
        if (side == 1) l_sideName = new String("SIDE");
        if (side == 5) l_sideName = new String("TOP");

        return l_sideName;
    }

    public float getAngle() {return angle;}

    public void setAngle(float the_angle) {angle = the_angle;}

    /**
     * Gets the flipped attribute of the charts view block. 
     *
     * @return the flip
     */
    public boolean isFlipped() {
        return ((ChartSeriesController)getParent().getParent()).isInverted();
    }
    /**
     * Get the wall side (left, side, front, back, bottom, top)
     * @return the left, back, etc ...
     */
    public byte getSide() {return side;}

    public Chart3dView getChart3D() {return chart3d;}

    /**
     * Tells whether the grandparent series controller has data labels.
     *
     * @return true, if the series controller has data labels
     */
    public boolean hasDataLabels() {
        return ((ChartSeriesController)getParent().getParent()).hasDataLabels();
    }

    /**
     * This method looks up if the wall is reversed.
     *
     * @return true, if the wall is reversed
     */
    public boolean isReversed() {
        // Returns the 3D view's reversed flag; throws NullPointerException if setLayout was
        // never called with a view.
        return (getChart3D().isReversed());
    }
}
