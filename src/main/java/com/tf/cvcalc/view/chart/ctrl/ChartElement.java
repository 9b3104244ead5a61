package com.tf.cvcalc.view.chart.ctrl;

import com.tf.cvcalc.doc.chart.ChartModel;
import com.tf.cvcalc.doc.chart.util.ChartPrintContext;
import com.tf.cvcalc.view.chart.ChartCanvas;
import com.tf.cvcalc.view.chart.ChartViewHost;
import com.tf.cvcalc.view.chart.ChartPainter;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * This provide the basic implementation of a chart element.
 * 
 */
public abstract class ChartElement {

    /** The Object that contains the information of this element. */
    private ChartModel model;

    /** The Parent element of this one. */
    ChartElement parent;

    /** The view of this element */
    ChartPainter view;

    /** The X coordinate of this element */
    int x;

    /** The Y coordinate of this element */
    int y;

    /** The width of this element */
    int width;

    /** The height of this element */
    int height;

    /**
     * Constructor
     * 
     * @param model the Object that contains the information of this element.
     * @param parent the Parent element of this one.
     */
    public ChartElement(ChartModel model, ChartElement parent) {
        this.model = model;
        this.parent = parent;
        // The view is built last so it sees this element with model and parent already set;
        // subclasses replace it after super returns.
        this.view = new ChartPainter(this);
    }

    /**
     * Returns the Object that contains the information of this element.
     */
    public ChartModel getModel() {
        return model;
    }

    /**
     * Sets the Object that contains the information of this element.
     */
    public void setModel(ChartModel model) {
        this.model = model;
    }

    /**
     * Sets parent
     * @param parent The parent to set.
     */
    public void setParent(ChartElement parent) {
        this.parent = parent;
    }

    /**
     * Returns the parent
     * 
     * @return Returns the parent
     */
    public ChartElement getParent() {
        return parent;
    }

    /**
     * Returns x
     * 
     * @return x
     */
    public int getX() {
        return x;
    }

    /**
     * Returns y
     * 
     * @return y
     */
    public int getY() {
        return y;
    }

    /**
     * Returns width
     * 
     * @return width
     */
    public int getWidth() {
        return width;
    }

    /**
     * Returns height
     * 
     * @return height
     */
    public int getHeight() {
        return height;
    }

    /**
     * Returns the center x of this element
     */
    public double getCenterX() {
        // Uses floating division so an odd width keeps its half; x=10, width=5 gives 12.5.
        return (getX() + getWidth() / 2.0);
    }

    /**
     * Returns the center y of this element
     */
    public double getCenterY() {
        return (getY() + getHeight() / 2.0);
    }

    /**
     * Sets the position of this element.
     * 
     * @param x the x position
     * @param y the y position
     */
    public void setLocation(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Moves this element to the specified position.
     * 
     * @param p the position to set.
     */
    public void setLocation(Point p) {
        this.x = p.x;
        this.y = p.y;
    }

    /**
     * Returns the size of this element.
     * 
     * @return the size
     */
    public Dimension getSize() {
        return new Dimension(width, height);
    }

    /**
     * Sets the size of this element this element.
     * 
     * @param width the width
     * @param height the height.
     */
    public void setSize(int width, int height) {
        // Routes through setBounds so a size change keeps the current location.
        setBounds(x, y, width, height);
    }

    /**
     * Sets the size of this element this element.
     * 
     * @param dimension the width and height
     */
    public void setSize(Dimension dimension) {
        setSize(dimension.width, dimension.height);
    }

    /**
     * Returns the bounds of this element.
     * 
     * @return the bounds
     */
    public Rectangle getBounds2() {
        return new Rectangle(x, y, width, height);
    }

    /**
     * Sets the bound of this element this element.
     * 
     * @param bounds the bounds
     */
    public void setBounds(Rectangle bounds) {
        setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
    }

    /**
     * Sets the bound of this element this element.
     */
    public void setBounds(double x, double y, double width, double height) {
        // The casts truncate toward zero, so 2.9 becomes 2 and -0.5 becomes 0.
        setBounds((int) x, (int) y, (int) width, (int) height);
    }

    /**
     * Sets the bound of this element this element. Nothing is changed if the bounds are the same.
     */
    public void setBounds(int x, int y, int width, int height) {
        // Fields are written only when size or location differs, so an identical call leaves the
        // element untouched.
        boolean isSizeChanged = true;
        if (this.width == width && this.height == height) {
            isSizeChanged = false;
        }

        boolean isLocationChanged = true;
        if (this.x == x && this.y == y) {
            isLocationChanged = false;
        }

        if (!isSizeChanged && !isLocationChanged) {
            return;
        }

        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Returns the absolute location of the coordinate origin of this element, summed over its ancestors.
     */
    protected Point getAbsoluteLocation() {
        // Sums the positions of the ancestors only, not this element's own x and y, so the result
        // is the origin children's coordinates are relative to.
        Point point = new Point();

        // computes the absolute coordinate
        ChartElement current = this.getParent();
        while (current != null) {
            point.x += current.getX();
            point.y += current.getY();
            current = current.getParent();
        }
        return point;
    }

    /**
     * Returns the absolute x position of the coordinate origin of this element.
     */
    public int getAbsoluteX() {
        return getAbsoluteLocation().x;
    }

    /**
     * Returns the absolute y position of the coordinate origin of this element.
     */
    public int getAbsoluteY() {
        return getAbsoluteLocation().y;
    }

    /**
     * Returns <code>true</code> if the specoifed point is contained by this element.
     * 
     * @param x a x position of the point
     * @param y a y position of the point.
     */
    public boolean contains(int x, int y) {
        return (x >= this.x && x < this.x + this.width && y >= this.y && y < this.y + this.height);
    }

    /**
     * Draws the underlying view of this element.
     * 
     * @param canvas a canvas to draw.
     */
    public void draw(ChartCanvas canvas) {
        view.draw(canvas);
    }

    /**
     * Draws the underlying view of this element.
     * 
     * @param canvas a canvas to draw.
     * @param context the selection context
     */
    public void draw(ChartCanvas canvas, ChartPrintContext context) {
        view.draw(canvas, context);
    }

    /**
     * This returns ChartViewHost
     * 
     * @return ChartViewHost
     */
    public ChartViewHost getChart() {
        // Walks up until the nearest ChartController ancestor; if there is none, current ends null
        // and the cast and call below throw.
        ChartElement current = getParent();
        while (current != null) {
            if (current instanceof ChartController) {
                break;
            }
            current = current.getParent();
        }

        ChartController chartController = (ChartController) current;
        return chartController.getHostView();
    }

    /**
     * Refreshes this element. Does nothing by default.
     */
    public void refresh() {
    }

    public abstract byte getType();

    /**
     * Returns the element that locates the specified point.
     * 
     * @param px a x position
     * @param py a y position
     * @return the interaction results
     */
    public ChartElement hitTest(int px, int py) {
        // The bounds are in the parent's coordinates, which is why composites subtract their own
        // origin before asking children.
        if (getBounds2().contains(px, py)) {
            return this;
        }
        return null;
    }

    public String toString() {
        StringBuffer msg = new StringBuffer();

        // Each level of depth adds two spaces, so a child two levels below the controller is
        // indented four spaces.
        int depth = getDepth();
        for (int q = 0; q < depth; q++) {
            msg.append("  ");
        }

        msg.append("-" + this.getClass().getName() + ", bounds=" + getBounds2());
        return msg.toString();
    }

    protected int getDepth() {
        ChartElement ele = getParent();
        if (ele == null)
            return 0;

        int depth = 1;
        // Assumes a ChartController sits somewhere above; without one the walk reaches null and
        // the call on it throws.
        while (!(ele instanceof ChartController)) {
            ele = ele.getParent();
            depth++;
        }

        return depth;
    }
}
