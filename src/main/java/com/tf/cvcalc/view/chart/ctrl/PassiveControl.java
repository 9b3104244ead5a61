package com.tf.cvcalc.view.chart.ctrl;

/**
 * The control only reference a model and its children. It
 * provide nothing to display.
 */
public class PassiveControl extends com.tf.cvcalc.view.chart.ctrl.CompositeElement {
    /**
     * Constructor.
     * @param model the model.
     * @param parent the parent.
     */
    public PassiveControl(com.tf.cvcalc.doc.chart.ChartModel model,
                                   com.tf.cvcalc.view.chart.ctrl.ChartElement parent) {
        super(model, parent);
    }

    /**
     * Room for children to add.
     */
    @Override
    public void createChildren() {
    }

    /**
     * Sets the bounds.
     * @param x the x.
     * @param y the y.
     * @param width the width.
     * @param height the height.
     */
    @Override
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
    }

    /**
     * Sets the bound.
     * @param bounds new bound.
     */
    @Override
    public void setBounds(java.awt.Rectangle bounds) {
        super.setBounds(bounds);
    }

    /**
     * Gets type.
     * @return type.
     */
    @Override
    public byte getType() {
        // -1 marks a control with no display type of its own.
        return -1;
    }
}
