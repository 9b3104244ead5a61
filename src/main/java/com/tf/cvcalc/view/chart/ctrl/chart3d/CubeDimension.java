package com.tf.cvcalc.view.chart.ctrl.chart3d;

import com.tf.cvcalc.doc.chart.ChartGroupModel;
import com.tf.cvcalc.view.chart.ctrl.ChartData;
import com.tf.cvcalc.view.chart.ctrl.coordinates.PlotPoint3D;
import java.awt.Rectangle;

/**
 * This is a wrapper class that contains all the necessary information
 * to successfully calculate the cube. This information is the x, y, z of
 * the cube and in addition a bounds object. The x, y and z values are in
 * relation to the values representing the charts dimension and the bounds
 * object represents the view port size and position.
 */
public class CubeDimension {

    private Rectangle bounds;
    private PlotPoint3D coordinates;
    private ChartData element;
    /**
     * Used as a height-to-depth proportion when the cube height is derived in recalculate.
     */
    private static final float GOLDEN_RATIO = 0.618f;

    /**
     * Private constructor.
     */
    private CubeDimension() {
       // Both objects are created once and mutated in place, so callers holding getBounds() see
       // later changes.
       bounds = new Rectangle();
       coordinates = new PlotPoint3D();
    }

    /**
     * Constructor that sets the element that is used to calculate the
     * dimensions.
     * 
     * @param the_element the element
     */
    public CubeDimension(ChartData the_element) {
        this();
        element = the_element;
    }

    /**
     * This method sets the x, y and z half sizes of the cube.
     *
     * @param x the x
     * @param y the y
     * @param z the z
     */
    public void setDimensions(double x, double y, double z) {
        coordinates.setPosition3D(x, y, z);
    }

    /**
     * This method calculates the unit size of the cube.
     *
     * @param getMax indicates if you want to calculate a maximal value
     *                    or a minimal value
     * @return the unit size
     */
    public double getUnitSize(boolean getMax) {
        
    	// The rectangle side is divided by the cube's space diagonal, so the whole cube fits
    	// across that side. Example: half sizes 1, 1, 1 give diameters 2, 2, 2, a diagonal of
    	// about 3.46, and a 346-pixel side yields a unit of about 100. Zero dimensions make this
    	// divide by zero and give infinity or NaN.
    	double l_rectSize = getMax 
                            ? Math.max(bounds.width, bounds.height) 
                            : Math.min(bounds.width, bounds.height);
    	return (l_rectSize / Math.sqrt(getSquaredX() + getSquaredY() + getSquaredZ()));
    }
    
    /**
     * @param positiveX is x 
     * @param positiveY is y 
     * @param positiveZ is z 
     */
    private PlotPoint3D getCorner(boolean positiveX, boolean positiveY, boolean positiveZ ) {
        
        // Works on a copy so the stored half sizes are never negated.
        PlotPoint3D l_coord = new PlotPoint3D(coordinates);
        if (!positiveX) l_coord.x = -l_coord.x;
        if (!positiveY) l_coord.y = -l_coord.y;
        if (!positiveZ) l_coord.z = -l_coord.z;
        return l_coord;
    }
    /**
     * Gets the eight corners of the cube.
     */
    public PlotPoint3D[] getCorners() {
        
        // Corners 0 to 3 form the negative-y face and 4 to 7 the positive-y face, in the same
        // order around each face; index i + 4 lies directly above corner i.
        PlotPoint3D[] l_corners = new PlotPoint3D[8];
        l_corners[0] = getCorner(false, false, true);
        l_corners[1] = getCorner(true,  false, true);
        l_corners[2] = getCorner(true,  false, false);
        l_corners[3] = getCorner(false, false, false); 
        l_corners[4] = getCorner(false,  true, true);
        l_corners[5] = getCorner(true,  true, true);
        l_corners[6] = getCorner(true,   true, false);
        l_corners[7] = getCorner(false,  true, false);
        return l_corners;
    }
    /**
     * This method recalculates the dimensions of the cube.
     */
    public void recalculate() {
        
        ChartData l_element = getElement();
        // Between-categories axes need one slot per category; otherwise points sit on the
        // gridlines, giving one fewer interval. Like the category axis, the count is at least 1.
        int l_catCount = Math.max(1, l_element.getAxis((byte) 0).isCrossBetween() ? l_element.getCategoryCount() 
                                                : l_element.getCategoryCount() - 1);
        int l_seriesCount = l_element.getSeriesCount();
        double l_widthRatio = ((ChartGroupModel)element.getModel()).getGroup(0).getBarFormat().getWidthPercent() / 100f ;
        double l_depthRatio = ((ChartGroupModel)element.getModel()).getGroup(0).getBarFormat().getDepthPercent() / 100f ;
        double l_gapDepthFactor = ((ChartGroupModel)element.getModel()).getGroup(0).getBarFormat().getGapDepthFactor();
    
        // Stacked or fully overlapped series share one slot per category. Example: 4 categories
        // and 80 % width give 1/4 * 0.8 = 0.2. Otherwise that slot is scaled by the gap-depth
        // factor and the depth percentage.
        double l_valsToCatsRatio =  (l_element.isFullOverlap() || l_element.isStacked())
                                    ? 1f / (double)l_catCount * l_widthRatio
                                    : l_gapDepthFactor * l_widthRatio  * (1 + l_depthRatio) / l_catCount;
        
        // Only a real z axis gives each series its own depth row, multiplying depth by the series
        // count.
        double l_vals = hasZAxis() ? l_seriesCount * l_valsToCatsRatio
                                   : l_valsToCatsRatio;

        double x = 1;
        // Height is at least the viewport's aspect ratio. Example: vals 0.2 and width ratio 0.8
        // give (1.2 / 2 * 0.618) / 0.8 ≈ 0.46, which is raised to 0.75 for a 400 by 300 viewport.
        // A zero viewport width makes the ratio infinite or NaN.
        double y = Math.max(((x + l_vals)/2 * GOLDEN_RATIO)/l_widthRatio, ((double)bounds.height / (double)bounds.width));
        setDimensions(x, y, l_vals);
    }

    /**
     * Gets the x.
     *
     * @return the x
     */
    public double getX() {return coordinates.x;}

    /**
     * Gets the y.
     *
     * @return the y
     */
    public double getY() {return coordinates.y;}

    /**
     * Gets the z.
     *
     * @return the z
     */
    public double getZ() {return coordinates.z;}

    /**
     * Gets the diameter x.
     *
     * @return the diameter x
     */
    public final double getDiameterX() {return getX() * 2;}

    /**
     * Gets the diameter y.
     *
     * @return the diameter y
     */
    public final double getDiameterY() {return getY() * 2;}

    /**
     * Gets the diameter z.
     *
     * @return the diameter z
     */
    public final double getDiameterZ() {return getZ() * 2;}

    /**
     * Gets the squared x.
     *
     * @return the squared x
     */
    private double getSquaredX() {return getDiameterX() * getDiameterX();}

    /**
     * Gets the squared y.
     *
     * @return the squared y
     */
    private double getSquaredY() {return getDiameterY() * getDiameterY();}

    /**
     * Gets the squared z.
     *
     * @return the squared z
     */
    private double getSquaredZ() {return getDiameterZ() * getDiameterZ();}

    /**
     * Gets the bounds.
     *
     * @return the bounds
     */
    public Rectangle getBounds() {return bounds;}


    /**
     * Sets the bounds of the {@link CubeDimension}
     * 
     * @param x - the x position
     * @param y - the y position
     * @param width - the width
     * @param height - the height
     */
    public void setBounds(int x, int y, int width, int height) {
        bounds.setBounds(x,y,width,height);
    }
    
    /**
     * @return true if any z axis is provided
     */
    private boolean hasZAxis() {
        return getElement().getAxis((byte) 2) != null;
    }
    
    /**
     * Gets the element.
     *
     * @return the element
     */
    private ChartData getElement() {return element;}

    /**
     * This method presents the output for a cube dimension.
     *
     * @return the string
     */
    @Override
    public String toString() {

        return new String("CubeDimension X : " + coordinates.x +
                          ", Y : " + coordinates.y +
                          ", Z : " + coordinates.z);
    } 
}
