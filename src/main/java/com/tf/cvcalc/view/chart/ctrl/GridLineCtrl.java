/*
 * Computes and hit-tests the gridlines of one axis, major or minor according to the major flag.
 * update runs only while isDrawable holds. It first fills the parallel coordinates and values
 * lists with one entry per tick, stepping logarithmically, by dates or linearly according to the
 * parent axis. It then turns those ticks into screen points: two rows per tick in 2D and three
 * rows in 3D. hitTest and getPoints read the resulting array, and drawing is done by a
 * RadarSeriesRenderer. The axis's grandparent ChartData supplies the converter, plot area and 3D
 * state.
 */
package com.tf.cvcalc.view.chart.ctrl;

import com.tf.cvcalc.base.format.DateConverter;
import com.tf.cvcalc.base.format.FormatException;
import com.tf.cvcalc.doc.chart.AxisModel;
import com.tf.cvcalc.doc.chart.ChartObject;
import com.tf.cvcalc.doc.chart.GridlineModel;
import com.tf.cvcalc.doc.chart.rec.AxisExtRecord;
import com.tf.cvcalc.doc.chart.rec.LineFormat;
import com.tf.cvcalc.doc.chart.rec.LineFormatRecord;
import com.tf.cvcalc.view.chart.RadarSeriesRenderer;
import com.tf.cvcalc.view.chart.ctrl.chart3d.Chart3dView;
import com.tf.cvcalc.view.chart.ctrl.coordinates.CoordinateConverter;
import com.tf.cvcalc.view.chart.ctrl.coordinates.PlotPoint;
import com.tf.cvcalc.view.chart.ctrl.coordinates.PlotPoint3D;
import com.tf.cvcalc.view.chart.ctrl.util.GeometryUtil;

import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Chart grid line
 */
public class GridLineCtrl extends ChartElement{
    /**
     * One PlotPoint per tick, kept index-aligned with values. 2D line building reads these; 3D
     * building reads values instead.
     */
    private ArrayList coordinates = new ArrayList();
    private ArrayList values = new ArrayList();
    private boolean major;
    /**
     * Screen-space line endpoints as [row][tick]. Null until the first update on a drawable line,
     * and reallocated on each later one.
     */
    private Point2D[][] points;

    public GridLineCtrl(com.tf.cvcalc.doc.chart.ChartModel model, ChartElement parent){
        super(model, parent);
        view = new RadarSeriesRenderer(this);
    }
    
    /**
     * return axis to which this grid line is attached to.
     */
    public AxisElement getAxis(){
        return (AxisElement)getParent();
    }
    
    /**
     * When the line is not drawable, the tick lists and points are left as they were; hitTest
     * repeats the isDrawable check before reading them. Ticks must come before lines, because
     * computeLines sizes its arrays from coordinates.
     */
    public void update(){
        if (isDrawable()){
            updateTicks();
            computeLines();
        }
    }
    
    private void updateTicks(){
        coordinates.clear();
        
        AxisElement axis = getAxis();
        
        // The custom-scale test comes first, so an axis reporting both a custom scale and a time
        // scale gets log ticks.
        if(axis.isCustomScale()){
            computeLogTicks(isMajor());
            
        }else if(axis.hasTimeScale()){
            computeDateTicks(isMajor());
            
        }else{
            computeLinearTicks(isMajor());
            
        }
    }
    
    private void computeLinearTicks(boolean major){
        ArrayList coords = coordinates;
        coords.clear();
        values.clear();
        AxisElement axis = getAxis();
        ChartData plotDefn = (ChartData) axis.getParent().getParent();
        CoordinateConverter converter = plotDefn.getCoordinateConverter();
        
        double delta = major ? axis.getMajorUnit() : axis.getMinorUnit();
        double tickMark = axis.getMinorTickMark();
        double minVal = axis.getMin();
        double maxVal = axis.getMax();
        boolean categoryAxis = axis.getAxisType() == 0;
        boolean seriesAxis = axis.getAxisType() == 2;
        boolean timeAxis = axis.hasTimeScale();
        boolean specialScale = axis.hasSpecialScale();
        // On a category (type 0) or series (type 2) axis without a time or special scale, the step
        // comes from the minor tick mark value instead of the unit. Major lines use the full value
        // and minor lines half of it, so a tick mark of 1 puts minor lines every 0.5.
        if(!timeAxis && !specialScale && (categoryAxis || seriesAxis)){
            delta = major ? (tickMark) : tickMark / 2;
        }
        double first;
        // 3D plots start at the minimum so that a line runs along the minimum edge; 2D plots skip
        // it. For example, min 0, max 10 and delta 2 in 2D give lines at 2, 4, 6, 8 and 10.
        if(plotDefn.is3D()){
            first = minVal;
        }else{
            first = minVal + delta;
        }
        for (double i = first; i <= maxVal; i+=delta){
            PlotPoint plotPt = null;
            // The tick value goes into the coordinate of this axis: x for category axes, y for
            // series axes and z for value axes, with 1 in the other two places.
            if (categoryAxis){
                plotPt = converter.toPlotPoint(i, 1, 0, false, false);
            }else if (seriesAxis){
                plotPt = converter.toPlotPoint(1, i, 0, false, false);
            }else {
                plotPt = converter.toPlotPoint(1, 1, i, false, false);
            }
            
            // values keeps the raw tick so the 3D corner helpers can rebuild points in other
            // planes.
            values.add(new Double(i));
            coords.add(plotPt);
        }
    }
    
    
    private void computeLogTicks(boolean major){
        ArrayList coords = coordinates;
        coords.clear();
        values.clear();
        AxisElement axis = getAxis();
        ChartData plotDefn = (ChartData) axis.getParent().getParent();
        CoordinateConverter converter = plotDefn.getCoordinateConverter();
        
        // Log axis bounds are exponents, truncated to int. A major tick at step i has value 10^i,
        // so min 0, max 3 and delta 1 in 2D give 10, 100 and 1000. A unit below one power steps
        // by one.
        int minVal = (int) axis.getMin();
        int maxVal = (int) axis.getMax();
        int delta = Math.max(1, (int)(major ? axis.getMajorUnit() : axis.getMinorUnit()));
        
        // As in the linear case, 2D skips the minimum exponent and 3D includes it.
        int first = 0;
        if(plotDefn.is3D()){
            first = minVal;
        }else{
            first = minVal + delta;
        }
        if (major){
            for (int i = first; i <= maxVal; i+=delta){
                double val = Math.pow(10, i);
                PlotPoint plotPt = null;
                plotPt = converter.toPlotPoint(1, 1, val, false, false);
                coords.add(plotPt);
                // The stored value is the power itself, not the exponent, so valueAt returns
                // data-space values for the 3D helpers.
                values.add(new Double(val));
            }
        }else {
            for (int i = first; i <= maxVal; i+=delta){
                // Each minor step fills one decade with ten ticks at z*j, where z is 10^(i-1)
                // itself. For i = 2, z is 10 and the ticks are 10, 20, ... 100; for i = 0 they are
                // 0.1 ... 1.
                double z = Math.pow(10, i-1);
                for (int j = 1; j <= 10; j++){
                    double val = z * j;
                    PlotPoint plotPt = converter.toPlotPoint(1, 1, val, false, false);
                    coords.add(plotPt);
                    values.add(new Double(val));
                }
            }
        }
    }
    
    private void computeDateTicks(boolean major){
        ArrayList coords = coordinates;
        coords.clear();
        values.clear();
        
        AxisElement axis = getAxis();
        int delta = Math.max(1, (int) (major ? axis.getMajorUnit() : axis.getMinorUnit()));
        // The step mode comes from the major time unit (major) or minor time unit (minor). Mode 0
        // adds delta to the serial value, mode 1 steps by months and mode 2 steps by years; a unit
        // below one steps by one.
        short deltaMode = major ? axis.getMajorTimeUnit() : axis.getMinorTimeUnit();
        // The 1904 flag makes every DateConverter serial and calendar conversion below use that
        // date system.
        boolean is1904 = axis.getChart().isDate1904();
        CoordinateConverter converter = ((ChartData) axis.getParent().getParent()).getCoordinateConverter();
        
        double minVal = axis.getMin();
        double maxVal = axis.getMax();
        
        try{
            double d;
            // cal tracks the date of the current tick and is advanced only in month and year
            // modes; in day mode only i moves.
            Calendar cal = DateConverter.toCalendar(is1904, minVal);
            
            for (double i = minVal; i <= maxVal;){
                PlotPoint plotPt = converter.toPlotPoint(i, 1, 0, false, false);
                coords.add(plotPt);
                values.add(new Double(i));
                
                // increase scale
                double prevVal = DateConverter.toSerial(is1904, cal);

                switch (deltaMode) {
                    case AxisExtRecord.DAYS:
                        i += delta;
                        break;

                    case AxisExtRecord.MONTHS:
                        cal.add(Calendar.MONTH, delta);
                        d = DateConverter.toSerial(is1904, cal);

                        // Interval 0 advances i by the real day span, interval 1 by delta itself
                        // and interval 2 by the delta months counted in years.
                        switch (axis.getBaseTimeUnit()) {
                            case AxisExtRecord.DAYS:
                                i += d - prevVal;
                                break;
                            case AxisExtRecord.MONTHS:
                                i += delta;
                                break;
                            case AxisExtRecord.YEARS:
                                // On a year-based axis a month step counts as a fraction of a
                                // year, so a 3-month step advances i by 0.25.
                                i += delta / 12.0;
                                break;
                        }
                        break;

                    case AxisExtRecord.YEARS:
                        cal.add(Calendar.YEAR, delta);
                        d = DateConverter.toSerial(is1904, cal);

                        // get axis time by scale
                        int prevY = DateConverter.getYear(is1904, prevVal);
                        int prevM = DateConverter.getMonth(is1904, prevVal);
                        int newY = DateConverter.getYear(is1904, d);
                        int newM = DateConverter.getMonth(is1904, d);

                        switch (axis.getBaseTimeUnit()) {
                            case AxisExtRecord.DAYS:
                                i += d - prevVal;
                                break;
                            case AxisExtRecord.MONTHS:
                                // On a month-based axis the step is the count of whole calendar
                                // months between the old and new dates, so a 2-year step adds 24.
                                i += (newY - prevY) * 12 + (newM - prevM);
                                break;
                            case AxisExtRecord.YEARS:
                                i += delta;
                                break;
                            default:
                                break;
                        }
                }
            }
        }catch (FormatException e){
            e.printStackTrace();
        }
    }
    
    
    private void computeLines(){
        // This uses the same ChartData as tick generation, so the row count of points, two or
        // three, follows the plot's 3D state.
        if (((ChartData)getAxis().getParent().getParent()).is3D()){
            compute3dPoints();
        }else{
            computeLinePoints();
        }
    }
    
    
    /**
     * Each tick gets three projected points, rows 0, 1 and 2. hitTest joins consecutive rows, so
     * every gridline is the bent path 0→1→2 across two walls. An axis type not handled by the
     * switch leaves the rows null.
     */
    private void compute3dPoints(){
        // The tick count comes from coordinates, which every tick routine fills in step with
        // values, so valueAt(j) is valid for each j below n.
        int n = coordinates.size();
        AxisElement axis = getAxis();
        points = new Point2D.Double[3][n];
        ChartData plotDefn = (ChartData) axis.getParent().getParent();
        CoordinateConverter converter = plotDefn.getCoordinateConverter();
        boolean is3DBar = plotDefn.isBar3D();
        Chart3dView chart3D = converter.getChart3D();
        
        // 3D charts choose corners by which way the front and side are reversed, so the lines
        // stay on the back walls; a bar's value lines cross the floor and climb the back wall.
        if(is3DBar && axis.getAxisType() == 1){
            // Bar value lines depend only on front reversal. They take front corners 0, 3, 2 or,
            // when reversed, 3, 0, 1 of the axis 0 and axis 2 bounds, at the tick's height.
            boolean reversed = chart3D.isFrontReversed();
            for (int j = 0; j < points[0].length; j++){
                points[0][j] = frontPoint(reversed ? 3 : 0, j);
                points[1][j] = frontPoint(reversed ? 0 : 3, j);
                points[2][j] = frontPoint(reversed ? 1 : 2, j);
            }
        }else{
            switch(axis.getAxisType()){
                // Category lines keep the tick as x and walk corners of the axis 2 and axis 1
                // bounds. Front reversal swaps the first two corners and ends at corner 4 instead
                // of 7.
                case 0:
                    for (int j = 0; j < points[0].length; j++){
                        if (chart3D.isFrontReversed()){
                            points[0][j] = cornerPoint(3, j);
                            points[1][j] = cornerPoint(0, j);
                            points[2][j] = cornerPoint(4, j);
                        }else{
                            points[0][j] = cornerPoint(0, j);
                            points[1][j] = cornerPoint(3, j);
                            points[2][j] = cornerPoint(7, j);
                        }
                    }
                    break;
                case 1:
                    // Value lines hold the tick as z. Each of the four front and side reversal
                    // combinations takes a different three-corner path around the axis 0 and axis
                    // 2 bounds.
                    for (int j = 0; j < points[0].length; j++){
                        if (chart3D.isFrontReversed()){
                            if (chart3D.isSideReversed()){
                                points[0][j] = frontPoint(1, j);
                                points[1][j] = frontPoint(0, j);
                                points[2][j] = frontPoint(3, j);
                            }else{
                                points[0][j] = frontPoint(2, j);
                                points[1][j] = frontPoint(1, j);
                                points[2][j] = frontPoint(0, j);
                            }
                        }else{
                            if (chart3D.isSideReversed()){
                                points[0][j] = frontPoint(0, j);
                                points[1][j] = frontPoint(3, j);
                                points[2][j] = frontPoint(2, j);
                            }else{
                                points[0][j] = frontPoint(1, j);
                                points[1][j] = frontPoint(2, j);
                                points[2][j] = frontPoint(3, j);
                            }
                        }
                    }
                    break;
                case 2:
                    // Series lines hold the tick as y and walk the axis 0 and axis 1 bounds; only
                    // side reversal changes the path.
                    for (int j = 0; j < points[0].length; j++){
                        if (chart3D.isSideReversed()){
                            points[0][j] = sidePoint(1, j);
                            points[1][j] = sidePoint(0, j);
                            points[2][j] = sidePoint(4, j);
                        }else{
                            points[0][j] = sidePoint(0, j);
                            points[1][j] = sidePoint(1, j);
                            points[2][j] = sidePoint(5, j);
                        }
                    }
                    break;
            }
        }
    }
    
    private double valueAt(int tick){
        return ((Double)values.get(tick)).doubleValue();
    }
    
    /**
     * The tick value is x. The flag picks the corner: 0 takes both other bounds at their minimum,
     * 3 takes the axis 2 bound at max, 4 the axis 1 bound at max and 7 both. Any other flag gives
     * null.
     */
    private Point2D cornerPoint(int flag, int tick)
    {
        switch (flag)
        {
            case 0:
                return toPoint(valueAt(tick), getBound((byte) 2,false), getBound((byte) 1,false));
            case 3:
                return toPoint(valueAt(tick), getBound((byte) 2,true), getBound((byte) 1,false));
            case 4:
                return toPoint(valueAt(tick), getBound((byte) 2,false), getBound((byte) 1,true));
            case 7:
                return toPoint(valueAt(tick), getBound((byte) 2,true), getBound((byte) 1,true));
        }
        
        return null;
    }
    
    /**
     * The tick value is z, with x from axis 0 and y from axis 2. Flag 0 takes both minima, 1 the x
     * max, 2 both maxima and 3 the y max; any other flag gives null.
     */
    private Point2D frontPoint(int flag, int tick){
        switch (flag){
            case 0:
                return toPoint(getBound((byte) 0,false), getBound((byte) 2,false), valueAt(tick));
            case 1:
                return toPoint(getBound((byte) 0,true), getBound((byte) 2,false), valueAt(tick));
            case 2:
                return toPoint(getBound((byte) 0,true), getBound((byte) 2,true), valueAt(tick));
            case 3:
                return toPoint(getBound((byte) 0,false), getBound((byte) 2,true), valueAt(tick));
                
        }
        return null;
    }
    
    /**
     * The tick value is y, with x from axis 0 and z from axis 1. Flag 0 takes both minima, 1 the x
     * max, 4 the z max and 5 both maxima; any other flag gives null.
     */
    private Point2D sidePoint(int flag, int tick){
        switch (flag){
            case 0:
                return toPoint(getBound((byte) 0, false), valueAt(tick), getBound((byte) 1, false));
            case 1:
                return toPoint(getBound((byte) 0, true), valueAt(tick), getBound((byte) 1, false));
            case 4:
                return toPoint(getBound((byte) 0, false), valueAt(tick), getBound((byte) 1, true));
            case 5:
                return toPoint(getBound((byte) 0, true), valueAt(tick), getBound((byte) 1, true));
        }
        return null;
    }
    
    
    private Point2D toPoint(double x, double y, double z){
        CoordinateConverter converter = ((ChartData)getAxis().getParent().getParent()).getCoordinateConverter();
        // Each call looks up the converter again and maps data coordinates to a plot point, then
        // to screen space.
        return converter.toScreen(converter.toPlotPoint(x, y, z, false, false));
    }
    
    
    private AxisElement getPlotAxis(byte axisIndex){
        return ((ChartData)getAxis().getParent().getParent()).getAxis(axisIndex);
    }
    
    private double getBound(byte axisIndex, boolean getMax)
    {
        // Without that axis, the bound is +9999 or -9999 depending on getMax.
        if (getPlotAxis(axisIndex) == null)
            return getMax ? 9999 : -9999;
        
        // isShown flips the choice. An axis whose isShown is true returns its min when the max is
        // asked for and its max when the min is asked for; otherwise the bound is returned as
        // asked.
        double ret = (getPlotAxis(axisIndex).isShown() ^ getMax) ? getPlotAxis(axisIndex).getMax() : getPlotAxis(axisIndex).getMin();
        
        // Custom-scale bounds are exponents, so they become powers of ten, matching the values
        // from computeLogTicks; a bound of 2 becomes 100.
        if (getPlotAxis(axisIndex).isCustomScale()){
            ret = Math.pow(10, ret);
        }
        
        return ret;
    }
    
    private void computeLinePoints(){
        CoordinateConverter converter = ((ChartData)getAxis().getParent().getParent()).getCoordinateConverter();
        int n = coordinates.size();
        Rectangle r = ((ChartData)getAxis().getParent().getParent()).getPlotArea().getBounds2();
        points = new Point2D[2][n];
        
        switch (getAxis().getTickPosition()){
            // Tick position 0 gives vertical lines. Each tick keeps its screen x; the start moves
            // to the negated axis top and the end to the plot height less that offset. For
            // example, axis y -5 and plot height 200 give a line from y 5 to 195.
            case 0: {
                int y = -getAxis().getBounds2().y;
                int height = r.height - Math.abs(y);
                for (int i = 0; i < points[0].length; i++){
                    points[0][i] = converter.toScreen((PlotPoint) coordinates.get(i));
                    // The clone gives the end point its own object, so moving the start does not
                    // move the end.
                    points[1][i] = (Point2D) points[0][i].clone();
                    points[0][i].setLocation(points[0][i].getX(), y);
                    points[1][i].setLocation(points[1][i].getX(), height);
                }
                break;
            }
            // Tick position 1 builds horizontal lines the same way from the axis x and the plot
            // width. On a radar axis both ends go to x 0, and hitTest then uses only row 0 as each
            // circle's start. Other tick positions leave every entry of points null.
            case 1: {
                int x = -getAxis().getBounds2().x;
                int width = r.width - Math.abs(x);
                if (getAxis().isRadar()){
                    x = 0;
                    width = 0;
                }
                for (int i = 0; i < points[0].length; i++){
                    points[0][i] = converter.toScreen((PlotPoint) coordinates.get(i));
                    points[1][i] = (Point2D) points[0][i].clone();
                    points[0][i].setLocation(x, points[0][i].getY());
                    points[1][i].setLocation(width, points[1][i].getY());
                }
                break;
            }
            default:
                break;
        }
    }
    
    /**
     * A line is drawable only with gridlines on, a visible axis, a positive unit and a line format
     * whose pattern is not 5. A circular axis of type 0 has none.
     */
    public boolean isDrawable(){
        ChartData plotDefn = (ChartData) getAxis().getParent().getParent();
        if (!plotDefn.hasGridlines())
            return false;
        
        if (getAxis().isRadar()
                && getAxis().getAxisType() == 0)
            return false;
        
        if (getAxis().isHiddenInChart())
            return false;
        
        double unit = isMajor() ? getAxis().getMajorUnit() : getAxis().getMinorUnit();
        if (unit <= 0)
            return false;
        
        LineFormatRecord r = getRecord();
        return (r != null && r.getPattern() != LineFormat.NONE);
    }
    
    public LineFormatRecord getRecord(){
        // Reads the axis model's major or minor gridline. A missing gridline yields null, which
        // makes isDrawable return false.
        if (isMajor()){
            return recordOf(getAxisModel().getMajorGridline());
        }else{
            return recordOf(getAxisModel().getMinorGridline());
        }
    }
    
    private LineFormatRecord recordOf(GridlineModel gridline){
        return (gridline != null ? gridline.getLineFormat() : null);
    }
    
    private AxisModel getAxisModel(){
        return (AxisModel) getModel();
    }
    
    @Override
    public ChartElement hitTest(int x, int y){
        if (!isDrawable())
            return null;
        
        if (getAxis().isRadar()){
            // The axis height is the radius of each circle, and the plot's maximum extent is its
            // chord count.
            int radius = getAxis().getBounds2().height;
            int segments = ((ChartData)getAxis().getParent().getParent()).getMaxExtent();
            // The circle is approximated by `segments` chords; 6 segments means 60° steps. A
            // point counts as a hit within 1 pixel, since the squared distance is at most 1.
            for (int k = 0; points != null && k < points[0].length; k ++){
                Point2D first = points[0][k];
                for (int i = 1; i <= segments; i ++){
                    Point2D second = GeometryUtil.rotate(360.0 / segments * i, points[0][k], radius);
                    if (Line2D.ptSegDistSq(first.getX(), first.getY(), second.getX(), second.getY(), x , y) <= 1){
                        return this;
                    }
                    first = second;
                }
            }
        }else{
            // Each tick joins row j to row j+1, giving one segment in 2D and two in 3D, with the
            // same 1-pixel tolerance.
            for (int j = 0; points != null && j < points.length - 1; j ++){
                for (int i = 0; i < points[j].length; i ++){
                    if (Line2D.ptSegDistSq(points[j][i].getX(), points[j][i].getY(), points[j + 1][i].getX(), points[j + 1][i].getY(), x , y) <= 1){
                        return this;
                    }
                }
            }
        }
        return null;
    }
    
    @Override
    public byte getType(){
        // Type code 12 for major gridlines and 13 for minor ones.
        return isMajor() ? (byte) 12 : (byte) 13;
    }

    /**
     * @return the major
     */
    public boolean isMajor() {
        return major;
    }
    
    /**
     * @param major the major to set
     */
    public void setMajor(boolean major) {
        this.major = major;
    }

    /**
     * @return Returns the points.
     */
    public Point2D[][] getPoints() {
        return points;
    }
    
    public int getPlotHeight(){
        // The same axis height that hitTest uses as the radius of circular gridlines.
        return getAxis().getBounds2().height;
    }
    
    public int getSegments(){
        // The same chord count that hitTest uses to approximate each circle.
        return ((ChartData)getAxis().getParent().getParent()).getMaxExtent();
    }
    
    public boolean is3D(){
        return ((ChartData)getAxis().getParent().getParent()).is3D();
    }
    
    public boolean isCircular(){
        return getAxis().isRadar();
    }

}
