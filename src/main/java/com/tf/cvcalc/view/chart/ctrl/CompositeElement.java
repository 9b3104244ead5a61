package com.tf.cvcalc.view.chart.ctrl;

import com.tf.cvcalc.doc.chart.ChartModel;
import com.tf.cvcalc.view.chart.ChartCanvas;
import com.tf.cvcalc.view.chart.ChartRenderer;
import java.awt.Rectangle;
import java.util.ArrayList;

/**
 * This is the composite model that holds other elements ( i.e., cond. axis elements can be composed of
 * table, text, lines, edges, areas............ ). In addition, this supports the hit-test.
 * 
 */
public abstract class CompositeElement extends ChartElement {

    /** A collection of children */
    protected ArrayList children = new ArrayList();

    public CompositeElement(ChartModel model, ChartElement parent) {
        super(model, parent);
        this.view = new ChartRenderer(this);
    }

    /**
     * Creates the children of this composite.
     */
    public abstract void createChildren();

    public void onLayout() {
        // called after all children have been disposed.
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.tf.cvcalc.view.chart.ctrl.ChartElement#refresh()
     */
    public void refresh() {
        // Children are dropped and rebuilt, so indices held into the old list are no longer valid.
        disposeChildren();
        createChildren();
    }

    /**
     * Adds a child to this composite and returns the index.
     * 
     * @param child a chart element to add.
     * @return the index.
     */
    public int addChild(ChartElement child) {
        int index = this.children.size();
        this.children.add(child);
        return index;
    }

    /**
     * Adds a child to this composite and update it.
     * 
     * @param child a chart element to add.
     * @return the index
     */
    public int addChildAndUpdate(CompositeElement child) {
        int index = addChild(child);
        // The child is added before its own children are created, so it is already reachable from
        // this composite while they are built.
        child.createChildren();
        return index;
    }

    /**
     * Removes a child
     * 
     * @param child a child to remove from the children.
     */
    public void removeChild(ChartElement child) {
        this.children.remove(child);
    }

    public void removeChildAt(int index) {
        this.children.remove(index);
    }

    /**
     * Disposes all children in this element.
     */
    public void disposeChildren() {
        int size = getChildCount();
        for (int i = 0; i < size; i++) {
            // Nested composites are cleared first so the whole subtree is emptied, and each one
            // runs its onLayout.
            if (getChild(i) instanceof CompositeElement) {
                ((CompositeElement) getChild(i)).disposeChildren();
            }
        }

        this.children.clear();
        // Runs after the list is cleared so subclasses can reset any stored child indices.
        this.onLayout();
    }

    /**
     * Returns a chart element.
     * 
     * @param index a index of a child to return.
     */
    public ChartElement getChild(int index) {
        // A negative index, such as an unset -1 position, yields null instead of throwing.
        return index < 0 ? null : (ChartElement) this.children.get(index);
    }

    /**
     * Returns all children.
     */
    public ArrayList getChildren() {
        return this.children;
    }

    /**
     * Returns the number of children.
     */
    public int getChildCount() {
        return this.children.size();
    }

    public boolean isEmpty() {
        return (this.children.size() == 0);
    }

    public ChartElement hitTest(int px, int py) {
        int size = this.children.size();

        // Children are tested last to first, so the one added later, drawn on top, wins a hit.
        for (int i = size - 1; i >= 0; i--) {
            ChartElement comp = (ChartElement) this.children.get(i);

            if (isIgnored(comp)) {
                continue;
            }
            // Child bounds are relative to this composite, so the point is shifted into its
            // coordinates first.
            comp = comp.hitTest(px - getBounds2().x, py - getBounds2().y);
            if (comp != null)
                return comp;
        }

        // Falls back to this composite only when no child claims the point.
        // A container (type -1, or 100 and up) is never the hit itself: its bounds only carry its
        // children.
        return getType() < 0 || getType() >= 100 ? null : super.hitTest(px, py);
    }

    /**
     * Draw this composite to the specified canvas.
     * 
     * @param canvas the canvas to draw.
     */
    public void draw(ChartCanvas canvas) {
        this.view.draw(canvas);
    }

    public boolean isSkippable(ChartElement child) {
        // Unlike isIgnored, this also skips its own OverlayElement children; a PassiveControl that
        // only references one draws it.
        return child == null || child instanceof SeriesGroupController
                || child instanceof OverlayElement && child.getParent() == this;
    }

    /**
     * Returns true if the element is skipped by the hit-test.
     */
    protected boolean isIgnored(ChartElement child) {
        return child == null || child instanceof SeriesGroupController;
    }

    public String toString() {
        StringBuffer msg = new StringBuffer(super.toString());

        int size = getChildCount();
        for (int i = 0; i < size; i++) {
            if (getChild(i) != null) {
                msg.append('\n');
                msg.append(getChild(i).toString());
            }
        }

        return msg.toString();
    }

    /**
     * Returns the clipped area of this composite.
     */
    public Rectangle getClipBounds() {
        return null;
    }
}
