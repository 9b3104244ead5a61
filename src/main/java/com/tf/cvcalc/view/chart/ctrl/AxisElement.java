package com.tf.cvcalc.view.chart.ctrl;

import com.tf.cvcalc.doc.chart.AxisFormat;
import com.tf.cvcalc.doc.chart.AxisModel;
import com.tf.cvcalc.doc.chart.ChartModel;
import com.tf.cvcalc.doc.chart.rec.NumberFormatRec;
import com.tf.cvcalc.view.chart.ctrl.layout.AxisLayout;

/**
 * This is the implementation of axis, which is the root element for the axis title, major grids,
 * minor grids, axis line and tick labels.
 * 
 */
public class AxisElement extends CompositeElement {

    /** the index of the 3D wall or floor child of this element */
    private int wallIndex = -1;

    /** the index of the major grid lines child of this element */
    private int majorGridIndex = -1;

    /** the index of the minor grid lines child of this element */
    private int minorGridIndex = -1;

    /** the index of the axis line child of this element */
    private int lineIndex = -1;

    /** the index of the ChartTickLabelsView child of this element */
    private int tickLabelsIndex = -1;

    /**
     * @see #getMin()
     * @see #setMin(double)
     */
    private double min;

    /**
     * @see #getMax()
     * @see #setMax(double)
     */
    private double max;

    /**
     * @see #getMajorUnit()
     * @see #setMajorUnit(double)
     */
    private double majorUnit;

    /**
     * @see #getMinorUnit()
     * @see #setMinorUnit(double)
     */
    private double minorUnit;

    /**
     * @see #getPlacement()
     * @see #setPlacement(byte)
     */
    private byte placement;

    /**
     * @see #getMajorTickMark()
     * @see #setMajorTickMark(short)
     */
    private short majorTickMark;

    /**
     * @see #getMinorTickMark()
     * @see #setMinorTickMark(short)
     */
    private short minorTickMark;

    /**
     * @see #getBaseTimeUnit()
     * @see #setBaseTimeUnit(short)
     */
    private short baseTimeUnit;

    /**
     * @see #getMajorTimeUnit()
     * @see #setMajorTimeUnit(short)
     */
    private short majorTimeUnit;

    /**
     * @see #getMinorTimeUnit()
     * @see #setMinorTimeUnit(short)
     */
    private short minorTimeUnit;

    /** An object of layouts used for positioning this model */
    private AxisLayout layout;

    public AxisElement(ChartModel model, ChartElement parent) {
        super(model, parent);
    }

    public void createChildren() {
        // Clearing first also resets all child indices to -1 through onLayout, so getters return
        // null for children not re-added.
        disposeChildren();

        ChartData data = (ChartData) getParent().getParent();
        if (data.is3D()) {
            // The wall or floor exists only in 3D, so wallIndex stays -1 in a flat chart and
            // getWall returns null.
            this.wallIndex = addChild(new SelectionShapeController(getModel(), this));
        }

        GridLineCtrl major = new GridLineCtrl(getModel(), this);
        GridLineCtrl minor = new GridLineCtrl(getModel(), this);

        major.setMajor(true);
        minor.setMajor(false);
        // Children are added in a fixed order and each index is recorded, because the getters look
        // children up by these indices.
        this.majorGridIndex = addChild(major);
        this.minorGridIndex = addChild(minor);

        this.lineIndex = addChild(new LineElement(getModel(), this));
        this.tickLabelsIndex = addChild(new ChartTickLabelsView(getModel(), this));
    }

    /**
     * Initializes the layout for this axis.
     */
    public void initLayout() {
        layout = AxisLayout.create(this);
    }

    /**
     * @see ChartElement#getType()
     */
    public byte getType() {
        return 101;
    }

    public byte getTickPosition() {
        // Placements 0 and 2 map to tick position 1, 1 and 3 to 0, 4 to 2; anything else yields
        // -1.
        switch (getPlacement()) {
        case 0:
        case 2:
            return 1;
        case 1:
        case 3:
            return 0;
        case 4:
            return 2;
        }
        return -1;
    }

    public int getLength() {
        // Needs createChildren to have run; otherwise getLine returns null and this throws.
        return getLine().getLength();
    }

    /**
     * The index of this axis's group: 0 for the primary axes, 1 for the secondary ones.
     */
    public short getOrderIndex() {
        return ((ChartData) getParent().getParent()).getAxisType();
    }

    /**
     * The 3D face this axis carries: 0 the floor (value axis), 1 the walls (category axis), 2
     * none (series axis).
     */
    public byte getShapeMode() {
        switch (getAxisType()) {
        case 1:
            return 0;
        case 0:
            return 1;
        default:
            return 2;
        }
    }

    /**
     * The number of chart groups plotted against this axis.
     */
    public int getGroupCount() {
        return ((ChartData) getParent().getParent()).getSeriesList().getChildCount();
    }

    public int getStackLevel() {
        return 1;
    }

    public double getRange() {
        return getMax() - getMin();
    }

    /**
     * Returns axis visibility.
     * 
     * @return axis visibility.
     */
    public boolean isShown() {
        AxisModel axis = (AxisModel) getModel();
        if (hasSpecialScale()) {
            return axis.getSpecialScale().isVisible();
        } else if (axis.getAxisOptions() != null) {
            return axis.getAxisOptions().isVisible();
        }
        return false;
    }

    /**
     * Returns <code>true</code> if this axis should be drawn in an reversed order.
     */
    public boolean isReversed() {
        AxisModel axis = (AxisModel) getModel();
        if (hasSpecialScale()) {
            return axis.getSpecialScale().isReversed();
        } else if (axis.getAxisOptions() != null) {
            return axis.getAxisOptions().isReversed();
        }
        return false;
    }
    
    /**
     * Returns a value at which this axis crosses the corresponding axis.
     */
    public double getCrossAt() {
        AxisModel axis = (AxisModel) getModel();

        // A reversed axis crosses at its far end: the minimum when stacked, otherwise the maximum.
        if (this.isReversed()) {
            if (isStacked()) {
                return getMin();
            }
            return getMax();
        }

        if (isCrossBetween()) {
            // Cross-between clamps to zero or above; min=-5 gives 0, min=3 gives 3.
            return Math.max(getMin(), 0);
        }

        if (this.hasSpecialScale()) {
            return axis.getSpecialScale().getCrossAt();

        }

        if (this.hasTimeScale()) {
            return axis.getTimeScale().getCrossAt();
        }

        // Without a special or enabled time scale, axis options must be present or this throws.
        return axis.getAxisOptions().getCrossAt();
    }

    public boolean hasTimeScale() {
        AxisModel axis = (AxisModel) getModel();
        if (axis.getTimeScale() != null && axis.getTimeScale().isEnabled()) {
            return true;
        }
        return false;
    }

    public boolean isAutoMin() {
        AxisModel axis = (AxisModel) getModel();
        // Absence of a time scale counts as an automatic minimum.
        return axis.getTimeScale() == null || axis.getTimeScale().isAutoMin();
    }

    public boolean hasSpecialScale() {
        return ((AxisModel) getModel()).getSpecialScale() != null;
    }

    public boolean isCustomScale() {
        return hasSpecialScale() && ((AxisModel) getModel()).getSpecialScale().isCustom();
    }

    public boolean isDateScaled() {
        AxisModel axis = (AxisModel) getModel();
        return hasTimeScale() && axis.getTimeScale().isDateScaled();
    }

    public LineElement getLine() {
        return (LineElement) getChild(this.lineIndex);
    }

    public boolean isTickInside() {
        AxisModel axis = (AxisModel) getModel();
        if (this.hasSpecialScale()) {
            return axis.getSpecialScale().isTickInside();
        }

        if (this.hasTimeScale()) {
            return axis.getTimeScale().isTickInside();
        }

        return true;
    }

    public boolean isMajorTickVisible() {
        AxisModel axis = (AxisModel) getModel();
        if (this.hasSpecialScale()) {
            return axis.getSpecialScale().isMajorTickVisible();
        }

        if (axis.getTimeScale() != null && axis.getTimeScale().isEnabled()) {
            return axis.getTimeScale().isMajorTickVisible();
        }

        return true;
    }

    public boolean isMinorTickVisible() {
        AxisModel axis = (AxisModel) getModel();

        if (hasSpecialScale()) {
            return axis.getSpecialScale().isMinorTickVisible();
        }

        if (hasTimeScale()) {
            return axis.getTimeScale().isMinorTickVisible();
        }

        return true;
    }

    public boolean isLabelVisible() {
        AxisModel axis = (AxisModel) getModel();

        if (hasSpecialScale()) {
            return axis.getSpecialScale().isLabelVisible();
        }

        if (hasTimeScale()) {
            return axis.getTimeScale().isLabelVisible();
        }

        return true;
    }

    public boolean isCrossBetween() {
        AxisModel axis = (AxisModel) getModel();

        if (hasSpecialScale()) {
            return axis.getSpecialScale().isCrossBetween();
        }

        if (hasTimeScale()) {
            return axis.getTimeScale().isCrossBetween();
        }
        // With no scale record, cross-between is inferred from a cross-at value of exactly 1.
        return axis.getAxisOptions().getCrossAt() == 1;
    }

    public boolean hasOptionsWithoutExtension() {
        AxisModel axis = (AxisModel) getModel();
        return axis.getAxisOptions() != null && axis.getExtension() == null;
    }

    /**
     * @return Label shown or not.
     */
    public boolean isLabelShown() {
        AxisModel axis = (AxisModel) getModel();
        // A chart-level hidden axis suppresses labels before the axis options are consulted.
        if (isHiddenInChart()) {
            return false;
        }

        if (axis.getAxisOptions() != null) {
            return axis.getAxisOptions().isLabelVisible();
        }
        return false;
    }

    /**
     * Returns the type of this axis: 0 x, 1 y, 2 series.
     * 
     * @return the axis type
     */
    public byte getAxisType() {
        return ((AxisModel) getModel()).getAxisType();
    }

    /**
     * Returns the tick labels element.
     * 
     * @return the tick labels element
     */
    public ChartTickLabelsView getTickLabels() {
        return (ChartTickLabelsView) getChild(this.tickLabelsIndex);
    }

    /**
     * Returns a model for major grid lines
     * 
     * @return a model for major grid lines
     */
    public GridLineCtrl getMajorGrid() {
        return (GridLineCtrl) getChild(this.majorGridIndex);
    }

    /**
     * Returns a model for minor grid lines
     * 
     * @return a model for minor grid lines
     */
    public GridLineCtrl getMinorGrid() {
        return (GridLineCtrl) getChild(this.minorGridIndex);
    }

    /**
     * Returns the 3D wall or floor of this axis.
     * 
     * @return the wall or floor, or null in a flat chart.
     */
    public SelectionShapeController getWall() {
        return (SelectionShapeController) getChild(this.wallIndex);
    }

    /**
     * @return number format
     */
    public short getNumberFormat() {
        AxisModel axis = (AxisModel) getModel();
        NumberFormatRec fmt = axis.getNumberFormat();

        // default index
        short index = (fmt == null ? 0 : fmt.getIndex());

        // Without its own number format, axis type 0 uses the first series' X format and axis type 1
        // its Y format; other axis types get index 0.
        if (fmt == null && getAxisType() == 0) {
            return ((ChartData) getParent().getParent()).getSeries(0).getFirstStyle();
        } else if (fmt == null && getAxisType() == 1) {
            return ((ChartData) getParent().getParent()).getSeries(0).getLastStyle();
        }

        return index;
    }

    /**
     * @return true if no number format is defined
     */
    public boolean hasNoFormat() {
        AxisModel axis = (AxisModel) getModel();
        return axis.getNumberFormat() == null;
    }

    public String toString() {

        String msg = "";
        msg += "\n[ AxisView ]----------------------\n";
        msg += "+ axis placement : " + getPlacement() + "\n";
        msg += "+ axis length : " + getLength() + "\n";
        msg += "+ axis min : " + getMin() + "\n";
        msg += "+ axis max : " + getMax() + "\n";
        msg += "+ axis major unit : " + getMajorUnit() + "\n";
        msg += "+ axis minor unit : " + getMinorUnit() + "\n";
        msg += "+ axis cross at : " + getCrossAt() + "\n";

        msg += "--------------------------------------\n";

        return msg;

    }

    public boolean isRadar() {
        return ((ChartData) getParent().getParent()).isRadar();
    }

    public boolean isHiddenInChart() {
        return ((ChartData) getParent().getParent()).isAxisHidden();
    }

    public boolean isStacked() {
        return ((ChartData) getParent().getParent()).isStacked();
    }

    /**
     * @return true if the major line should be drawn.
     */
    public boolean isMajorDrawn() {
        return checkVisible(true);
    }

    /**
     * @param major <code>true</code> for major lines; <code>false</code> for minor lines
     */
    private boolean checkVisible(boolean major) {
        // Radar charts never draw category-0 axis lines, and a hidden chart axis suppresses
        // category 1.
        // Radar category-0 labels (the minor pass) still stand at the spoke ends.
        if (major && isRadar() && getAxisType() == 0) {
            return false;
        }
        if (isHiddenInChart() && getAxisType() == 1) {
            return false;
        }

        ChartData data = (ChartData) getParent().getParent();
        // In the secondary axis group, a line is hidden when the primary group's matching axis has
        // the same placement, so the two do not overlap.
        if (data.getAxisType() == 1) {
            SeriesGroupController group = (SeriesGroupController) data.getParent();

            AxisElement crossAxis = group.getGroup(0).getAxis(getAxisType());
            if (crossAxis != null && crossAxis.getPlacement() == getPlacement()) {
                return false;
            }
        }

        AxisModel axis = (AxisModel) getModel();
        AxisFormat axisFormat = axis.getAxisFormat();

        if (major) {
            return axisFormat.isMajorVisible();
        } else {
            return axisFormat.isMinorVisible();
        }
    }

    /**
     * @return true if the minor line should be drawn.
     */
    public boolean isMinorDrawn() {
        return checkVisible(false);
    }

    public void onLayout() {
        // Matches disposeChildren clearing the list, so no stale index points into the new
        // children.
        this.wallIndex = -1;
        this.majorGridIndex = -1;
        this.minorGridIndex = -1;
        this.lineIndex = -1;
        this.tickLabelsIndex = -1;
    }

    /**
     * Returns the given axis or another axis if the given axis is not drawn.
     * 
     * @param axis
     * @return the given axis or another axis if the given axis is not drawn.
     */
    public static AxisElement resolveAxis(AxisElement axis) {
        // When this axis is not drawn, the matching axis of the other group may stand in, but only
        // if there are two groups and tick positions agree.
        if (axis.isMajorDrawn()) {
            return axis;
        }
        SeriesGroupController groups = (SeriesGroupController) axis.getParent().getParent().getParent();
        if (groups.getChildCount() == 1) {
            return axis;
        }

        short groupIndex = ((ChartData) axis.getParent().getParent()).getAxisType();

        ChartData group = null;
        if (groupIndex == 0) {
            group = groups.getGroup(1);
        } else {
            group = groups.getGroup(0);
        }

        AxisElement another = group.getAxis(axis.getAxisType());
        if (another == null) {
            return axis;
        }

        if (axis.getTickPosition() != another.getTickPosition()) {
            return axis;
        }

        // A secondary axis always defers to the primary one; a primary axis defers only if the
        // secondary is drawn.
        if (another.isMajorDrawn() || groupIndex == 1) {
            return another;
        }

        return axis;
    }

    public double getMajorUnit() {
        return majorUnit;
    }

    public void setMajorUnit(double majorUnit) {
        this.majorUnit = majorUnit;
    }

    public double getMinorUnit() {
        return minorUnit;
    }

    public void setMinorUnit(double minorUnit) {
        this.minorUnit = minorUnit;
    }

    public byte getPlacement() {
        return placement;
    }

    public void setPlacement(byte placement) {
        this.placement = placement;
    }

    public double getMax() {
        return max;
    }

    public void setMax(double max) {
        this.max = max;
    }

    public double getMin() {
        return min;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public short getBaseTimeUnit() {
        return baseTimeUnit;
    }

    public void setBaseTimeUnit(short baseTimeUnit) {
        this.baseTimeUnit = baseTimeUnit;
    }

    public short getMajorTimeUnit() {
        return majorTimeUnit;
    }

    public void setMajorTimeUnit(short majorTimeUnit) {
        this.majorTimeUnit = majorTimeUnit;
    }

    public short getMinorTimeUnit() {
        return minorTimeUnit;
    }

    public void setMinorTimeUnit(short minorTimeUnit) {
        this.minorTimeUnit = minorTimeUnit;
    }

    public short getMajorTickMark() {
        return majorTickMark;
    }

    public void setMajorTickMark(short majorTickMark) {
        this.majorTickMark = majorTickMark;
    }

    public short getMinorTickMark() {
        return minorTickMark;
    }

    public void setMinorTickMark(short minorTickMark) {
        this.minorTickMark = minorTickMark;
    }

    public AxisLayout getLayout() {
        return layout;
    }

    public void setLayout(AxisLayout layout) {
        this.layout = layout;
    }

    /**
     * The scale of this axis; worked out by initLayout on first use.
     */
    public AxisLayout getScale() {
        if (layout == null) {
            initLayout();
        }
        return layout;
    }
}
