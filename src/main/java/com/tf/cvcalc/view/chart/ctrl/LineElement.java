package com.tf.cvcalc.view.chart.ctrl;

import com.tf.cvcalc.doc.chart.AxisModel;
import com.tf.cvcalc.doc.chart.ChartModel;
import com.tf.cvcalc.doc.chart.rec.LineFormatRec;
import com.tf.cvcalc.view.chart.ctrl.util.GeometryUtil;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

/**
 * A line element of an axis.
 * 
 */
public class LineElement extends ChartElement {

    /** The line segment of this element */
    private Line2D line = new Line2D.Double();

    /**
     * Replaces the default view built by the base constructor with a line view.
     */
    public LineElement(ChartModel model, ChartElement parent) {
        super(model, parent);

        this.view = new com.tf.cvcalc.view.chart.RadarPainter(this);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.tf.cvcalc.view.chart.ctrl.ChartElement#hitTest(int, int)
     */
    public ChartElement hitTest(int px, int py) {
        // The target area is 1-pixel wide.
        if (line.ptSegDistSq(px, py) <= 1) {
            return this;
        }

        // Tests the lines from the start point to the points rotated around the end point.
        if (isRadar()) {
            // For radar charts the start-to-end line is rotated into cnt evenly spaced spokes;
            // with 4 segments the extra spokes lie at 90, 180 and 270 degrees, using the parent
            // height as radius.
            int cnt = getSegmentCount();
            int radius = getParentHeight();
            for (int i = 1; i < cnt; i++) {
                Point2D newPoint = GeometryUtil.rotate((360.0 / cnt) * i, line.getP2(), radius);
                if (Line2D.ptSegDistSq(line.getP1().getX(), line.getP1().getY(), newPoint.getX(), newPoint.getY(), px, py) <= 1) {
                    return this;
                }
            }
        }

        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.tf.cvcalc.view.chart.ctrl.ChartElement#getType()
     */
    public byte getType() {
        return 9;
    }

    /**
     * Returns the line segment of this element
     * 
     * @return the line segment
     */
    public Line2D getLine() {
        return line;
    }

    /**
     * Sets the line segment of this element
     * 
     * @param x1 start x
     * @param y1 start y
     * @param x2 end x
     * @param y2 end y
     */
    public void setLine(double x1, double y1, double x2, double y2) {
        line.setLine(x1, y1, x2, y2);
        // The bounds are the box the line spans, whichever way it runs.
        setBounds(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /**
     * Returns start point
     * 
     * @return start point
     */
    public Point2D getStartPoint() {
        return line.getP1();
    }

    /**
     * Returns end point
     * 
     * @return end point
     */
    public Point2D getEndPoint() {
        return line.getP2();
    }

    /**
     * Returns model line length
     * 
     * @return model line length
     */
    public int getLength() {
        // Euclidean length truncated to int; a 3 by 4 offset gives 5.
        return (int) Math.sqrt((line.getX1() - line.getX2()) * (line.getX1() - line.getX2()) + (line.getY1() - line.getY2())
                * (line.getY1() - line.getY2()));
    }

    /**
     * @return Returns segment count
     */
    public int getSegmentCount() {
        // Expects the great-grandparent to be a ChartData; any other tree shape fails the cast.
        return ((ChartData) getParent().getParent().getParent()).getMaxExtent();
    }

    /**
     * Returns the height of the parent element.
     */
    public int getParentHeight() {
        return getParent().getBounds2().height;
    }

    /**
     * Returns the line format of the axis.
     */
    public com.tf.cvcalc.doc.chart.rec.LineFormat getLineFormat() {
        return ((AxisModel) getModel()).getAxisFormat().getLineFormat();
    }

    /**
     * Returns true if the parent axis draws its major line.
     */
    public boolean isAxisVisible() {
        AxisElement axis = (AxisElement) getParent();
        return axis.isMajorDrawn();
    }

    public boolean isRadar() {
        return ((ChartData) getParent().getParent().getParent()).isRadar();
    }
}
