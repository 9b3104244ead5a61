package com.tf.cvcalc.view.chart.ctrl;

import com.tf.cvcalc.doc.chart.ChartModel;
import com.tf.cvcalc.doc.chart.ChartObject;
import com.tf.cvcalc.doc.chart.ChartRecord;
import com.tf.cvcalc.doc.chart.constant.ChartConstants;
import com.tf.cvcalc.view.chart.ctrl.data.CellIndex;
import com.tf.cvcalc.view.chart.ctrl.util.ChartDefaults;

/**
 * This class is an abstract representation of a chart element that is assigned to
 * a data point.
 */
public abstract class AbstractChartElement extends ChartElement implements DataPointCtrl {

    /** The series index. */
    protected int seriesIndex;
    
    /** The point index. */
    protected int pointIndex;
    
    /** Flag if the element is enabled. */
    protected boolean enabled = true;

    /**
     * Instantiates a new abstract chart element.
     *
     * @param the_element the element that this instance is associated with
     * @param the_parent the parent
     */
    public AbstractChartElement(ChartModel the_element, ChartElement the_parent) {
        super(the_element, the_parent);
    }

    /**
     * Draws the element onto the given canvas in the clipped pass (see {@link #needsClipping}).
     *
     * @param the_canvas the canvas
     */
    public abstract void drawClipped(com.tf.cvcalc.view.chart.ChartCanvas the_canvas);

    /**
     * Whether the element is drawn clipped to the plot before the normal paint pass. None is by
     * default.
     */
    public boolean needsClipping() {
        return false;
    }

    /**
     * Gets the point index.
     *
     * @return the point index
     */
    public int getPointIndex() {return pointIndex;}

    /**
     * Sets the point index.
     *
     * @param the_pointIndex the new point index
     */
    public void setPointIndex(int the_pointIndex) {pointIndex = the_pointIndex;}

    /**
     * Gets the series index.
     *
     * @return the series index
     */
    public int getSeriesIndex() {return seriesIndex;}

    /**
     * Sets the series index.
     *
     * @param the_seriesIndex the new series index
     */
    public void setSeriesIndex(int the_seriesIndex) {seriesIndex = the_seriesIndex;}

    /** The series' index in the chart, which picks its automatic colour and marker as in the legend. */
    protected int getChartSeriesIndex() {
        return ((ChartSeriesController) getParent().getParent()).getSeriesAt(getSeriesIndex()).getSeriesIndex();
    }

    /**
     * Method gets the amount of values associated with this element.
     * It is more or less a convenience method.
     *
     * @return the number of values that are part of an element
     */
    public int getValueCount() {
        
        // The grandparent is cast to ChartSeriesController, so this element must sit two levels
        // below a series controller or the cast throws ClassCastException.
        ChartSeriesController l_series = (ChartSeriesController)getParent().getParent();
        return l_series.getSeriesAt(getSeriesIndex()).getValues().getCount();
    }

    /**
     * Gets the automatic colour index the element is drawn with.
     *
     * @return the colour index
     */
    public int getColorIndex() {
        // The colour goes by point in point mode (vary colours); with several series only for the
        // chart kinds accepted by isSpecialType, otherwise by series.
        ChartSeriesController l_series = (ChartSeriesController)getParent().getParent();
        if (l_series.getSeriesCount() == 1) {
            return (ChartDefaults.getDefault((byte) 0, getChartSeriesIndex(), getPointIndex(),l_series.isPointMode()));
        } else {
            return (ChartDefaults.getDefault((byte) 0, getChartSeriesIndex(), getPointIndex(), isSpecialType(l_series)?l_series.isPointMode():false));
        }
    }

    /**
     * Checks whether the chart kind of the series controller is one of the kinds
     * that take the single series flag into account.
     */
    private boolean isSpecialType(ChartSeriesController the_series) {
        
        // Only kinds 4, 8, 10 and 15 pass the single-series flag through when the controller holds
        // more than one series.
        byte l_chartKind = the_series.getChartKind();
        return (l_chartKind == ChartConstants.KIND_PIE || l_chartKind == ChartConstants.KIND_DOUGHNUT ||
                l_chartKind == ChartConstants.KIND_BUBBLE || l_chartKind == ChartConstants.KIND_RADAR);
    }

    /**
     * Gets the automatic line colour index of the element.
     *
     * @return the line colour index
     */
    public int getAutoLineColorIndex() {
        return 0;
    }

    /**
     * Gets the flags of the element.
     *
     * @return the flags
     */
    public short getFlags() {
        return 0;
    }

    /**
     * Creates a new data model.
     *
     * @return the data model
     */
    public CellIndex createDataModel() {
        return new CellIndex();
    }

    /**
     * Gets the display value.
     *
     * @return the display value which is the pattern that the
     * {@link SeriesPatternController} returns for the series (for the point in point mode).
     */
    public short getDisplayValue() {
        // As the legend entries: by point in point mode (vary colours), else by series.
        ChartSeriesController l_series = (ChartSeriesController)getParent().getParent();
        return SeriesPatternController.getPatternForIndex(l_series.isPointMode() ? getPointIndex() : getChartSeriesIndex());
    }

    /* (non-Javadoc)
     * @see com.tf.cvcalc.view.chart.ctrl.ChartElement#getType()
     */
    @Override
    public byte getType() { return 1; }

    /** The marker layer's shape of this point: none by default. */
    public java.awt.Shape getLabelShape() {
        return null;
    }

    /** The marker layer's text of this point: none by default. */
    public String getLabelText() {
        return null;
    }

    /** The area format of the point's mark: none by default. */
    public com.tf.cvcalc.doc.chart.rec.ChartDataFormat getLabelFormat() {
        return null;
    }

    /**
     * Gets if the element is enabled.
     *
     * @return true, if the element is enabled
     */
    public boolean isEnabled() {return enabled;}

    /**
     * Sets the enabled for this element which can be false. 
     *
     * @param the_enabled the enabled flag
     */
    public void setEnabled(boolean the_enabled) {enabled = the_enabled;}

    /**
     * Checks whether the element is displayed.
     *
     * @return true, if the element is displayed
     */
    public boolean isDisplayable() {

        // The record's own visibility wins; the chart model's visibility is consulted only when
        // the record is hidden, so either one being visible is enough.
        if (getChartRecord().isVisible()) {
            return true;
        }
        return getChartModel().isVisible();
    }
    /** get ChartModel */
    private ChartModel getChartModel() {
        // Assumes the grandparent's model is a ChartModel; any other model type makes this cast
        // throw.
        return (ChartModel)getParent().getParent().getModel();
    }
    /** get ChartRecord */
    private ChartRecord getChartRecord() {
        // A model that is not a ChartRecord throws ClassCastException at run time.
        return (ChartRecord)getModel();
    }
}
