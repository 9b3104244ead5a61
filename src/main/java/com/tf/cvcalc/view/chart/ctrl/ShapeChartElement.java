package com.tf.cvcalc.view.chart.ctrl;

import com.tf.cvcalc.doc.chart.ChartObject;
import com.tf.cvcalc.doc.chart.ChartRecord;
import com.tf.cvcalc.doc.chart.rec.AxisRecord;
import com.tf.cvcalc.doc.chart.rec.LegendRecord;
import com.tf.cvcalc.doc.chart.rec.SeriesRecord;
import com.tf.cvcalc.view.chart.ChartCanvas;
import com.tf.cvcalc.view.chart.ShapePainter2;
import java.awt.Rectangle;
import java.awt.Shape;

/**
 * This class represents a generic shape for any chart element
 */
public class ShapeChartElement extends AbstractChartElement {

    /** The shape. */
    protected Shape shape;
    
    /**
     * Instantiates a new chart element.
     *
     * @param the_element the element that this instance is associated with
     * @param the_parent the parent
     */
    public ShapeChartElement(com.tf.cvcalc.doc.chart.ChartModel the_element, ChartElement the_parent) {
        super(the_element, the_parent);
        // Replaces the view set by the superclass constructor, so subclasses that assign their own
        // view afterwards override this one in turn.
        view = new ShapePainter2(this);
    }

    /**
     * Sets the position for an element.
     *
     * @param the_seriesIndex the series index
     * @param the_pointIndex the index of the data point
     * @param the_shape the_shape
     */
    public void setPosition(int the_seriesIndex, int the_pointIndex, Shape the_shape) {
        seriesIndex = the_seriesIndex;
        pointIndex = the_pointIndex;
        shape = the_shape;
    }

    /**
     * @return the shape
     */
    public Shape getShape() {return shape;}

    /**
     * @param the_shape the shape to set
     */
    public void setShape(Shape the_shape) {shape = the_shape;}

    /* (non-Javadoc)
     * @see com.tf.cvcalc.view.chart.ctrl.ChartElement#getBounds2()
     */
    @Override
    public Rectangle getBounds2() {
        // Throws NullPointerException until a shape is set through setPosition or setShape.
        return getShape().getBounds();
    }

    /* (non-Javadoc)
     * @see com.tf.cvcalc.view.chart.ctrl.AbstractChartElement#drawClipped(com.tf.cvcalc.view.chart.ChartCanvas)
     */
    @Override
    public void drawClipped(ChartCanvas the_canvas) {
        // Elements that are not displayable are skipped entirely, but they still take part in hit
        // testing.
        if (isDisplayable()) {
            the_canvas.drawShape(shape);
        } 
    }
    
    @Override
    /* (non-Javadoc)
     * @see com.tf.cvcalc.view.chart.ctrl.ChartElement#hitTest(int, int)
     */
    public ChartElement hitTest(int the_x, int the_y) {
        
        // Combined series controllers never report a hit on a single shape, so clicks there
        // resolve to null here.
        if (!((ChartSeriesController)getParent().getParent()).isCombined()) {
            return (getShape().contains(the_x, the_y)) ? this : null;
        } 
        return null;
    }

    /**
     * Gets the series record.
     *
     * @return the series record
     */
    public com.tf.cvcalc.doc.chart.rec.ChartDataFormat getSeriesRecord() {
       // Each record accessor casts the model to ChartRecord and fails at run time for other
       // model types.
       return ((ChartRecord)getModel()).getSeriesRecord();
    }

    /**
     * Gets the legend record.
     *
     * @return the legend record
     */
    public LegendRecord getLegendRecord() {
        return ((ChartRecord)getModel()).getLegendRecord();
    }

    /**
     * Gets the axis record.
     *
     * @return the axis record
     */
    public AxisRecord getAxisRecord() {
       return ((ChartRecord)getModel()).getAxisRecord();
    }
}
