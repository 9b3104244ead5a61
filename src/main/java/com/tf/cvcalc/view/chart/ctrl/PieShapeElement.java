package com.tf.cvcalc.view.chart.ctrl;

import com.tf.cvcalc.doc.chart.ChartModel;
import com.tf.cvcalc.doc.chart.constant.Elements;
import com.tf.cvcalc.view.chart.ChartCanvas;
import com.tf.cvcalc.view.chart.ArrowPainter;
import java.awt.geom.Point2D;

/**
 * The implementation of element pie shape model for pie chart.
 * 
 */
public class PieShapeElement extends ShapeChartElement implements Elements {

    /** The start angle to calculate the shape. */
    private double startAngle = 0;

    /** The inner radius to calculate the shape. */
    private double innerRadius = 0;

    /** The end angle to calculate the shape. */
    private double endAngle = 0;

    /**
     * The point type.
     * 
     * E.g.:
     * <ul>
     * <li>0: slice start</li>
     * <li>1: slice end</li>
     * <li>2: arc start</li>
     * <li>3: arc end</li>
     * <li>4: pie top</li>
     * </ul>
     */
    private byte pointType;

    /** The points of a pie element to create this model. */
    private Point2D[] points;

    /**
     * Constructor
     * 
     * @param model the model
     * @param parent the parent element
     */
    public PieShapeElement(ChartModel model, ChartElement parent) {
        super(model, parent);
        this.view = new ArrowPainter(this);
    }

    /**
     * Returns false if the pie group has a data source; otherwise the default.
     */
    public boolean isDisplayable() {
        // The grandparent must be a ChartSeriesController; a data source there hides every slice shape.
        ChartSeriesController group = (ChartSeriesController) getParent().getParent();
        if (group.hasDataSource()) {
            return false;
        }

        return super.isDisplayable();
    }

    /**
     * Draws the shape of this element if it is displayable.
     */
    public void drawClipped(ChartCanvas canvas) {
        if (!isDisplayable()) {
            return;
        }
        // Draws only the raw shape; nothing else is painted for this element.
        canvas.drawShape(this.shape);
    }

    public String toString() {
        String msg = "@ElementPieShapeView cateegory index : " + getPointIndex() + " ::";
        // Point types outside 0 to 4 leave only the index prefix in the text.
        switch (getPointType()) {
        case 0:
            msg += "SliceStart";
            break;
        case 1:
            msg += "SliceEnd";
            break;
        case 2:
            msg += "ArcStart";
            break;
        case 3:
            msg += "ArcEnd";
            break;
        case 4:
            msg += "PieTop";
            break;
        }
        return msg;
    }

    /**
     * Returns the point type of this model.
     * 
     * @return the pointType
     */
    public byte getPointType() {
        return pointType;
    }

    /**
     * Sets the point type of this model.
     * 
     * @param pointType the pointType to set
     */
    public void setPointType(byte pointType) {
        this.pointType = pointType;
    }

    /**
     * Returns a point of the specified index;
     * 
     * @param index the index of the point
     * @return the point
     */
    public Point2D getPoint(byte index) {
        // No bounds check; an index beyond the points set, or a null array, throws.
        return points[index];
    }

    /**
     * Returns all the points of this model.
     * 
     * @return the points
     */
    public Point2D[] getPoints() {
        return points;
    }

    /**
     * Sets points of this model.
     * 
     * @param points the points to set
     */
    public void setPoints(Point2D[] points) {
        this.points = points;
    }

    /**
     * Returns pie start angle
     * 
     * @return pie start angle
     */
    public double getStartAngle() {
        return startAngle;
    }

    /**
     * sets pie start angle
     * 
     * @param angle pie start angle
     */
    public void setStartAngle(double angle) {
        startAngle = angle;
    }

    /**
     * Returns end angle
     * 
     * @return end angle
     */
    public double getEndAngle() {
        return endAngle;
    }

    /**
     * Sets end angle
     * 
     * @param endAngle end angle
     */
    public void setEndAngle(double endAngle) {
        this.endAngle = endAngle;
    }

    /**
     * Returns inner radius
     * 
     * @return inner radius
     */
    public double getInnerRadius() {
        return innerRadius;
    }

    /**
     * Sets inner radius
     * 
     * @param radius inner radius
     */
    public void setInnerRadius(double radius) {
        innerRadius = radius;
    }
}
