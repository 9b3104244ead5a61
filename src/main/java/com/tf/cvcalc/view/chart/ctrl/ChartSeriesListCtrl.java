/*
 * Builds and positions the axis elements of one chart group. Axes are created only when the group
 * has both an X and a Y axis model and is not axisless. They are added as children in the order X,
 * Y, secondary, and every lookup by index depends on that order. A placement code is then picked
 * for each axis from whether the chart is transposed and whether the other axis is shown or
 * reversed. Other lookups find an axis by its placement or by its tick position among the first
 * two children.
 */
package com.tf.cvcalc.view.chart.ctrl;

import com.tf.cvcalc.doc.chart.AxisModel;
import com.tf.cvcalc.doc.chart.ChartGroupModel;
import com.tf.cvcalc.doc.chart.ChartModel;
import com.tf.cvcalc.doc.chart.constant.ChartConstants;
import com.tf.cvcalc.doc.chart.rec.AxisFormatRec;
import com.tf.cvcalc.doc.chart.util.ChartUtil;

public class ChartSeriesListCtrl extends CompositeElement implements ChartConstants {
    public ChartSeriesListCtrl(ChartModel model, ChartElement parent) {
        super(model, parent);
    }

    @Override
    public byte getType() {
        return 100;
    }

    @Override
    public void createChildren() {
        disposeChildren();
        ChartGroupModel model = (ChartGroupModel) getModel();
        AxisModel xAxisModel = model.getXAxis();
        AxisModel yAxisModel = model.getYAxis();
        AxisModel y2AxisModel = model.getSecondaryAxis();
        if (xAxisModel != null && yAxisModel != null && !ChartUtil.isAxisless(model)) {
            if (xAxisModel != null) {
                addChildAndUpdate(new AxisElement(xAxisModel, this));
            }
            if (yAxisModel != null) {
                // A Y axis without a format record gets a new default one before its element is
                // built.
                if (yAxisModel.getFormatRec() == null) {
                    yAxisModel.setFormatRec(new AxisFormatRec());
                }
                addChildAndUpdate(new AxisElement(yAxisModel, this));
            }
            if (y2AxisModel != null) {
                addChildAndUpdate(new AxisElement(y2AxisModel, this));
            }
            // Children are added X, Y, then secondary, so indices 0, 1 and 2 map to those axes in
            // updateAxisPlacements.
            if (getChildCount() > 0) {
                updateAxisPlacements();
            }
        }
    }

    /**
     * Layout is overridden to do nothing, so this element moves no children when laid out.
     */
    @Override
    public void onLayout() {
    }

    public void updateAxisPlacements() {
        if (getChildCount() == 0) {
            return;
        }
        // The parent must be a ChartData, or the cast fails.
        boolean isTransposed = ((ChartData) this.parent).isTransposed();
        AxisElement xAxis = getAxisAt((byte) 0);
        AxisElement yAxis = getAxisAt((byte) 1);
        AxisElement secondaryValueAxis = getAxisAt((byte) 2);
        // Each axis's placement depends on the other axis: Y's on X and X's on Y. For example,
        // when not transposed, an X axis that is shown and not reversed gives Y placement 2, and
        // one that is hidden and not reversed gives 0.
        if (isTransposed) {
            setPosition(yAxis, (byte) 0, (byte) 3, (byte) 1);
            setPosition(xAxis, (byte) 1, (byte) 2, (byte) 0);
        } else {
            setPosition(yAxis, (byte) 0, (byte) 2, (byte) 0);
            setPosition(xAxis, (byte) 1, (byte) 3, (byte) 1);
        }
        // The secondary axis gets placement 4 whatever the other two are.
        if (secondaryValueAxis != null) {
            secondaryValueAxis.setPlacement((byte) 4);
        }
    }

    private void setPosition(AxisElement axis, byte otherAxis, byte swappedPlacement, byte normalPlacement) {
        if (isSwapped(otherAxis)) {
            axis.setPlacement(swappedPlacement);
        } else {
            axis.setPlacement(normalPlacement);
        }
    }

    /**
     * Swapped when exactly one of shown and reversed is true. Shown with reversed cancel out, as
     * do hidden with not reversed.
     */
    private boolean isSwapped(byte otherAxis) {
        AxisElement axis = getAxisAt(otherAxis);
        return axis.isShown() ^ axis.isReversed();
    }

    /**
     * True when this group built no axes.
     */
    public boolean hasNoAxes() {
        return getChildCount() == 0;
    }

    /**
     * Returns null for an index past the last child, for example index 2 when only X and Y exist.
     * Negative indexes are not checked.
     */
    public AxisElement getAxisAt(byte i) {
        if (i > getChildCount() - 1) {
            return null;
        }
        return (AxisElement) getChild(i);
    }

    /**
     * Linear search that returns the first child with this placement, or null when none has it.
     */
    public AxisElement findAxisByPlacement(byte placement) {
        int size = getChildCount();
        for (int i = 0; i < size; i++) {
            AxisElement element = (AxisElement) getChild(i);
            if (element.getPlacement() == placement) {
                return element;
            }
        }
        return null;
    }

    public AxisElement getFirstAxis() {
        return findAxis((byte) 0);
    }

    public AxisElement getSecondAxis() {
        return findAxis((byte) 1);
    }

    /**
     * Child 0 is checked before child 1, so if both have the tick position the first one wins.
     * Returns null when neither matches or the children are missing.
     */
    private AxisElement findAxis(byte tickPosition) {
        AxisElement axis0 = getAxisAt((byte) 0);
        AxisElement axis1 = getAxisAt((byte) 1);
        if (axis0 == null || axis0.getTickPosition() != tickPosition) {
            if (axis1 == null || axis1.getTickPosition() != tickPosition) {
                return null;
            }
            return axis1;
        }
        return axis0;
    }
}
