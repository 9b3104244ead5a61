/*
 * Base for controllers that draw lists of straight segments. Subclasses clear the shared point
 * list, add one LineSegmentData per segment and supply the line format, while the LineListRenderer
 * view draws the list. Hit testing and clamping points into the plot are shared here.
 */
package com.tf.cvcalc.view.chart.ctrl;

import com.tf.cvcalc.doc.chart.ChartModel;
import com.tf.cvcalc.doc.chart.rec.LineFormat;
import com.tf.cvcalc.view.chart.LineListRenderer;
import com.tf.cvcalc.view.chart.ctrl.data.LineSegmentData;
import java.awt.geom.Point2D;
import java.util.ArrayList;

public abstract class SeriesPointsCtrl extends ChartElement {
    /**
     * Package-private so subclasses can read it directly. getPoints returns this same list, not a
     * copy.
     */
    ArrayList points = new ArrayList();

    public abstract LineFormat getLineFormat();

    public SeriesPointsCtrl(ChartModel model, ChartElement parent) {
        super(model, parent);
        this.view = new LineListRenderer(this);
    }

    protected void clearPoints() {
        this.points.clear();
    }

    protected void addPoint(int group, int index, Point2D start, Point2D end) {
        this.points.add(new LineSegmentData(group, index, start, end));
    }

    protected void addRawPoint(int group, int index, double x1, double y1, double x2, double y2) {
        this.points.add(new LineSegmentData(group, index, x1, y1, x2, y2));
    }

    /** Moves a screen point into the plot (the parent's size): a line layer ends at its edge. */
    protected Point2D toPlot(Point2D p) {
        // Clamps in place and returns the same object. For example, with a parent 200 wide, x 250
        // becomes 200 and x -5 becomes 0.
        p.setLocation(Math.max(0, Math.min(getParent().getWidth(), p.getX())),
                Math.max(0, Math.min(getParent().getHeight(), p.getY())));
        return p;
    }

    public ArrayList getPoints() {
        return this.points;
    }

    // A point hits when it lies within one pixel of any segment.
    @Override
    public ChartElement hitTest(int x, int y) {
        int size = this.points.size();
        for (int i = 0; i < size; i++) {
            LineSegmentData data = (LineSegmentData) this.points.get(i);
            // Squared distance is compared with 1, which gives a one-pixel tolerance without
            // taking a square root.
            if (data.getLine().ptSegDistSq(x, y) <= 1.0d) {
                return this;
            }
        }
        return null;
    }
}
