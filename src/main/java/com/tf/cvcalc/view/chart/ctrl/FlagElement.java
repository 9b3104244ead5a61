package com.tf.cvcalc.view.chart.ctrl;

import com.tf.cvcalc.doc.chart.ChartModel;
import com.tf.cvcalc.view.chart.ConditionalShapePainter;

/**
 * A flag element that can be shown or hidden.
 * 
 */
public class FlagElement extends ShapeChartElement {

    /** visibility */
    private boolean visible = true;

    /**
     * @param model the model
     * @param parent the parent element
     */
    public FlagElement(ChartModel model, ChartElement parent) {
        super(model, parent);
        // Replaces the default view with a flag view.
        this.view = new ConditionalShapePainter(this);
    }

    /**
     * Returns true if the flag should be shown.
     * 
     * @return true if the flag should be shown.
     */
    public boolean isVisible() {
        // Flags start visible until setVisible(false) is called.
        return this.visible;
    }

    /**
     * Sets the <code>visible</code> field.
     * 
     * @param visible
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
