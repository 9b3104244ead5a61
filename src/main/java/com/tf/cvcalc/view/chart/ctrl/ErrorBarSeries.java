/*
 * Computes one error bar layer for a single series: the end value of each bar, the value range the
 * bars cover, and the screen segments that draw and hit-test them. The constructor loads the point
 * values from the owning group's data set, reached as the parent's parent. It then works out end
 * values for the format's direction and error type, and the range that getMaxValue and getMinValue
 * report to the group. Screen points are not made at that time: computeScreenPoints fills the
 * start points and then the end points through the coordinate converter of the plot area, the
 * fourth ancestor. Directions 1 and 2 run along x, 3 and 4 along y, and getPairedSeries finds the
 * bar of the opposite direction.
 */
package com.tf.cvcalc.view.chart.ctrl;

import com.tf.cvcalc.doc.chart.ChartGroup;
import com.tf.cvcalc.doc.chart.ChartObject;
import com.tf.cvcalc.doc.chart.ChartUtils;
import com.tf.cvcalc.doc.chart.SeriesEntry;
import com.tf.cvcalc.doc.chart.SubSeriesEntry;
import com.tf.cvcalc.doc.chart.constant.ChartConstants;
import com.tf.cvcalc.doc.chart.rec.ErrorBarFormat;
import com.tf.cvcalc.doc.chart.rec.LineFormat;
import com.tf.cvcalc.view.chart.ErrorBarPainter;
import com.tf.cvcalc.view.chart.ctrl.coordinates.CoordinateConverter;
import com.tf.cvcalc.view.chart.ctrl.coordinates.PlotPoint;
import com.tf.cvcalc.view.chart.ctrl.data.ChartDataSet;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

public class ErrorBarSeries extends ChartElement implements ChartConstants {

    /**
     * End value of each bar, one per loaded value; stays null when the direction is not 1 to 4 or
     * the error type is not 1 to 5.
     */
    private double[] computedValues;
    /**
     * Values from ChartUtils.toValues, each matched against the y series; when the data set has no
     * x series, xValues is the points array itself.
     */
    private double[] yValues;
    private double[] xValues;
    /** The index of the point of each value. */
    private double[] points;

    /**
     * Screen segment ends, one per value; null until computeScreenPoints runs, and hitTest and the
     * getters rely on them being filled.
     */
    private Point2D.Float[] endPoints;
    private Point2D.Float[] startPoints;
    
    /**
     * Axis ranges of the bars, set by computeRange; they stay 0 when computeSeries returns early.
     */
    private double minX, maxX, minY, maxY;

    /**
     * loadValues must run before computeSeries, which reads xValues and yValues. The screen points
     * stay null until computeScreenPoints is called.
     */
    public ErrorBarSeries(com.tf.cvcalc.doc.chart.ChartModel model, ChartElement parent) {
        super(model, parent);
        
        loadValues();
        
        computeSeries();
        
        view = new ErrorBarPainter(this);
    }
    
    private void loadValues() {
        // The index is the group position stored in the SubSeriesEntry by buildSeries, which is
        // also the data set row of that series.
        int seriesIndex = getSeriesIndex();
        ChartSeriesController group = (ChartSeriesController)getParent().getParent();
        ChartDataSet dataSet = group.getDataSetValues();
        
        // Series kind 1 is read as x and kind 0 as y.
        Double[] xarr = dataSet.getSeries((byte) 1, seriesIndex);
        Double[] yarr = dataSet.getSeries((byte) 0, seriesIndex);
        
        // the indices of the points that have a value: a blank gets no error bar
        Double[] indices = new Double[dataSet.getSeriesLength(seriesIndex)];
        for (int i = 0; i < indices.length; i++) {
            // Point i gets index i, so a series of length 4 gives 0, 1, 2, 3 before these are
            // matched against the y values.
            indices[i] = (double) i;
        }
        points = ChartUtils.toValues(indices, yarr);
        
        // no x values: use the point indices
        if (xarr == null) {
            // Assigns the points array itself rather than a copy, so each x equals its point
            // index.
            xValues = points;
            
        } else {
            xValues = ChartUtils.toValues(xarr, yarr);
        }
        
        yValues = ChartUtils.toValues(yarr, yarr);
    }
    
    
    /**
     * Start points come first, because computeEndPoints takes one coordinate of each end from
     * startPoints.
     */
    public void computeScreenPoints() {
        computeStartPoints();
        computeEndPoints();
    }
    
    
    /**
     * Picks the value array and the sign from the direction and then computes the range; with
     * either array null, nothing is set.
     */
    private void computeSeries() {
        
        if (yValues == null || xValues == null) {
            return;
        }
        
        switch (getDirection()) {
            
            /* error + right */
            case 1:
                computedValues = computeErrorValues(xValues, false);
                break;
                
            /* error - left */
            case 2:
                computedValues = computeErrorValues(xValues, true);
                break;
                
            /* error + up */
            case 3:
                computedValues = computeErrorValues(yValues, false);
                break;
                
            /* error - down */
            case 4:
                computedValues = computeErrorValues(yValues, true);
                break;
        }
        
        computeRange();
    }
    
    
    /**
     * Bounds along the bar's axis come from the computed ends, and the other axis keeps the group
     * data set's range. Example: up bars ending at 5, 9 and 7 give minY 5 and maxY 9, while minX
     * and maxX are the data set's kind-1 range. An empty array leaves min at Double.MAX_VALUE and
     * max at -Double.MAX_VALUE.
     */
    private void computeRange() {
        
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        
        for (int i = 0; i < computedValues.length; i++) {
            
            if (min > computedValues[i]) {
                min = computedValues[i];
            }
            
            if (max < computedValues[i]) {
                max = computedValues[i];
            }
        }
        
        // get range of data set
        ChartSeriesController group = (ChartSeriesController)getParent().getParent();
        ChartDataSet dataSet = group.getDataSetValues();
        
        switch (getDirection()) {
            
            /* error bar right & left */
            case 1:
            case 2:
                // compute y values range
                minY = dataSet.getMin((byte) 0);
                maxY = dataSet.getMax((byte) 0);
                
                // use computed value range for x value
                minX = min;
                maxX = max;
                break;
                
            /* error bar up & down */    
            case 3:
            case 4:
                // compute x values range
                minX = dataSet.getMin((byte) 1);
                maxX = dataSet.getMax((byte) 1);
                
                // use computed value range for y value
                minY = min;
                maxY = max;
                break;
        }
    }
    
    
    /**
     * Dispatches on the format's error type; the smoothed flag is passed to every method, but only
     * fixedValueError uses it. An unlisted type returns null.
     */
    private double[] computeErrorValues(double[] values, boolean negative) {
        
        boolean isSmoothed = ((ChartSeriesController)getParent().getParent()).isSmoothed();
        
        switch (getFormat().getErrorType()) {
            
            /* percentage error */
            case 1:
                return percentageError(values, negative, isSmoothed);
                
            /* fixed value error */
            case 2:
                return fixedValueError(values, negative, isSmoothed);
                
            /* standard deviation error */
            case 3:
                return standardDeviationError(values, negative, isSmoothed);
                    
            /* custom error */ 
            case 4:
                return customError(values, negative, isSmoothed);
                
            /* standard error error */ 
            case 5:
                return standardErrorError(values, negative, isSmoothed);
        }
        
        return null;
    }
    
    
    /**
     * Each end moves by the format value taken as a percent of its own value. Example: 50 at 10
     * percent gives 55 up and 45 down, and for -50 the adding direction gives -55.
     */
    private double[] percentageError(double[] values, boolean negative, boolean isSmoothed) {
        
        double[] computedValues = new double[values.length];
        double percentage = getFormat().getValue();
        
        for (int i = 0; i < values.length; i++) {
            
            if (negative) {
                computedValues[i] = values[i] - (values[i] * (percentage / 100));
            } else {
                computedValues[i] = values[i] + (values[i] * (percentage / 100));
            }
        }
        
        return computedValues;
    }
    
    /**
     * Each value moves by the fixed format value. When the group is smoothed, the offset becomes
     * the error as a percent of the absolute sum of data set column i, where i is the position in
     * the values array. Example: an error of 2 and a column sum of 40 give 5. A column sum of 0
     * makes the offset infinite.
     */
    private double[] fixedValueError(double[] values, boolean negative, boolean isSmoothed) {
        
        double[] computedValues = new double[values.length];
        double error = getFormat().getValue();
        double eval = error;
        
        ChartSeriesController group = (ChartSeriesController)getParent().getParent();
        ChartDataSet dataSet = group.getDataSetValues();
        
        for (int i = 0; i < values.length; i++) {
            
            if (isSmoothed) {
                eval = (error / dataSet.getColumnAbsSum(i) * 100);
            }
              
            if (negative) {
                computedValues[i] = values[i] - eval;
            } else {
                computedValues[i] = values[i] + eval;
            }
        }
        
        return computedValues;
    }
    
    
    /**
     * Every bar ends at the same place: the average plus or minus the format value times the
     * sample standard deviation, which divides by n - 1. Example: 2, 4 and 6 average 4, their
     * squared deviations sum to 8, 8 / 2 = 4 and its root is 2, so with a multiplier of 1 the ends
     * are 6 or 2. A single value gives 0 / 0, which is NaN.
     */
    private double[] standardDeviationError(double[] values, boolean negative, boolean isSmoothed) {
        
        double[] computedValues = new double[values.length];
        double error = getFormat().getValue();
        double eval = 0;
        double sumSquares = 0;
        
        double average = average(values);
        
        for (int i = 0; i < values.length; i++) {
            sumSquares += Math.pow(values[i] - average, 2);
        }
        eval = error * Math.sqrt(sumSquares / (values.length - 1));
        
        for (int i = 0; i < values.length; i++) {
            
            if (negative) {
                computedValues[i] = average - eval;
            } else {
                computedValues[i] = average + eval;
            }
        }
        
        return computedValues;
    }
    
    
    /**
     * The format count limits which points move: a count of 1 moves every point, a larger count
     * moves only the first count points, and 0 or below moves none. Example: a count of 2 with
     * four values shifts values 0 and 1 and copies values 2 and 3.
     */
    private double[] customError(double[] values, boolean negative, boolean isSmoothed) {
        
        double[] computedValues = new double[values.length];
        double error = getFormat().getValue();
        double eval = error;
        short amount = getFormat().getCount();
        
        for (int i = 0; i < values.length; i++) {
            
            if (amount == 1 || (amount > 1 && (i < amount))) {
                if (negative) {
                    computedValues[i] = values[i] - eval;
                } else {
                    computedValues[i] = values[i] + eval;
                }
                
            } else {
                computedValues[i] = values[i];
            }
        }
        
        return computedValues;
    }
    
    
    /**
     * Example: values 3 and 4 give a sum of squares of 25, and 25 / (1 * 2) = 12.5. Its square
     * root is about 3.54. A single value divides by zero.
     */
    private double[] standardErrorError(double[] values, boolean negative, boolean isSmoothed) {
        
        double[] computedValues = new double[values.length];
        double sumSquares = 0;
        double eval;
        
        for (int i = 0; i < values.length; i++) {
            sumSquares += Math.pow(values[i], 2);
        }
        
        // The same offset goes to every point, and it is built from the raw squares rather than
        // deviations from the average.
        eval = Math.sqrt(sumSquares / ((values.length - 1) * values.length));
        
        for (int i = 0; i < values.length; i++) {
            
            if (negative) {
                computedValues[i] = values[i] - eval;
            } else {
                computedValues[i] = values[i] + eval;
            }
        }
        
        return computedValues;
    }
    
    
    /**
     * An empty array gives 0 / 0, which is NaN.
     */
    private double average(double[] values) {
        
        double sum = 0;
        
        for (int i = 0; i < values.length; i++) {
            sum += values[i];
        }
        
        return (sum / values.length);
    }
    
    
    /**
     * The coordinate along the bar comes from scaling the value, or the average for standard
     * deviation bars, on axis 0 for horizontal bars and axis 1 for vertical ones. The other
     * coordinate is taken from the primary plot's point. In column and bar charts, the half bar
     * width is added instead, to y when the group is inverted and to x otherwise, whatever the
     * direction.
     */
    private void computeStartPoints() {
        
        startPoints = new Point2D.Float[yValues.length];
        
        ChartData plotArea = (ChartData)getParent().getParent().getParent().getParent();
        CoordinateConverter cconv = plotArea.getCoordinateConverter();
        
        float x = 0;
        float y = 0;
        
        ChartSeriesController group = (ChartSeriesController)getParent().getParent();
        CoordinateController cc = group.getPrimaryPlot();
        ErrorBarFormat format = getFormat();
        
        boolean isX = (format.getDirection() == 2 || format.getDirection() == 1);
        boolean isAvg = (format.getErrorType() == 3);
        double avg = average((isX) ? xValues : yValues);
        
        double barX = 0;
        
        // Passed with the point position to the primary plot to find where the point was drawn.
        int index = ((SeriesEntry)getModel()).getIndex();
        
        for (int i = 0; i < xValues.length; i++) {
            
            // convert x and y values of current data point
            PlotPoint p;
            
            // use x values
            if (isX) {
                p = cconv.scaleOnAxis((byte) 0, (isAvg) ? avg : xValues[i]);
                
            // use y values
            } else {
                p = cconv.scaleOnAxis((byte) 1, (isAvg) ? avg : yValues[i]);
            }
            // points[i] maps the i-th loaded value back to its original point index.
            PlotPoint point = cc.getCoordinate(index, (int) points[i]);
            
            if (group.getChartKind() != KIND_COLUMN && group.getChartKind() != KIND_BAR) {
                if (isX) {
                    p.y = point.y;
                } else {
                    p.x = point.x;
                }
                
            } else {
                barX = cc.getBarWidth();

                if (isSwapped()) {
                    p.y = point.y + (barX / 2);
                } else {
                    p.x = point.x + (barX / 2);
                }
            }
            
            Point2D screenPoint = cconv.toScreen(p);
            
            x = (float)screenPoint.getX();
            y = (float)screenPoint.getY();
            
            startPoints[i] = new Point2D.Float(x, y);
        }
    }
    
    
    /**
     * Inversion is read from the parent's model, which must be a ChartGroup.
     */
    public boolean isSwapped() {
        return getChartGroup().isInverted();
    }
    
    
    private ChartGroup getChartGroup() {
        return (ChartGroup)getParent().getModel();
    }
    
    
    /**
     * Each end is converted from its computed value paired with the point's other value, and only
     * its coordinate along the bar is kept; the other coordinate comes from the start point, so
     * the segment is straight. On an inverted group the screen axes trade places, so a horizontal
     * bar keeps the start x and takes y from the end. Example: direction 3, not inverted, keeps
     * the start x and the end's screen y.
     */
    private void computeEndPoints() {
        
        endPoints = new Point2D.Float[yValues.length];
        
        ChartData plotArea = (ChartData)getParent().getParent().getParent().getParent();
        CoordinateConverter cconv = plotArea.getCoordinateConverter();
        
        float x = 0;
        float y = 0;
        
        // Loops over computedValues, which has one entry per loaded value, the same count as
        // yValues.
        for (int i = 0; i < computedValues.length; i++) {
            
            // convert x and y values of current data point
            PlotPoint p;
            
            // use x values
            if (getDirection() == 2 || getDirection() == 1) {
                p = cconv.toPlotPoint(computedValues[i], 0D, yValues[i], true, false);
                
            // use y values
            } else {
                p = cconv.toPlotPoint(xValues[i], 0D, computedValues[i], true, false);
            }
            
            Point2D screenPoint = cconv.toScreen(p);
            
            switch (getDirection()) {
                
                /* error + right */
                case 1:
                    
                /* error - left */
                case 2:
                    
                    if (isSwapped()) { 
                        x = startPoints[i].x;
                        y = (float)screenPoint.getY();
                    } else {
                        x = (float)screenPoint.getX();
                        y = startPoints[i].y;
                    }
                    break;
                    
                /* error + up */
                case 3:
                    
                /* error - down */    
                case 4:
                    
                    if (isSwapped()) { 
                        x = (float)screenPoint.getX();
                        y = startPoints[i].y;
                    } else {
                        x = startPoints[i].x;
                        y = (float)screenPoint.getY();
                    }
                    break;
            }
            
            endPoints[i] = new Point2D.Float(x, y);
        }
    }
    
    
    public boolean isEnabled() {
        return getFormat().isEnabled();
    }
    
    
    public byte getDirection() {
        return getFormat().getDirection();
    }

    
    /**
     * The model must be a SeriesEntry whose record holds the format; direction, error type, value
     * and count all come from it.
     */
    private ErrorBarFormat getFormat() {
        return ((SeriesEntry)getModel()).getRecord().getErrorBarFormat();
    }


    /**
     * Type 0 is y, 1 is x, and any other value falls back to y.
     */
    public double getMaxValue(byte seriesType) {

        switch (seriesType) {
            case 0: return maxY;
            case 1: return maxX;
            default: return maxY;
        }
    }


    /**
     * Same mapping as getMaxValue, for the lower bounds.
     */
    public double getMinValue(byte seriesType) {

        switch (seriesType) {
            case 0: return minY;
            case 1: return minX;
            default: return minY;
        }
    }


    /**
     * Matches a point within a squared distance of 3, about 1.7 pixels, of any bar. Requires
     * computeScreenPoints to have filled both point arrays.
     */
    @Override
    public ChartElement hitTest(int x, int y) {
        
        for (int i = 0; i < endPoints.length; i++) {
            
            if (Line2D.ptSegDistSq(startPoints[i].x, startPoints[i].y, endPoints[i].x, endPoints[i].y, x, y) <= 3) {
                return this;
            }
        }
        
        return null;
    }


    /**
     * Asks the parent series-list controller for the bar of the same series in the opposite
     * direction, pairing 1 with 2 and 3 with 4. Any other direction gives null.
     */
    public ErrorBarSeries getPairedSeries() {
        
        switch (getDirection()) {
            
            case 1:
                return ((SeriesListController)getParent()).findErrorBar(getSeriesIndex(), (byte) 2);
            
            case 2:
                return ((SeriesListController)getParent()).findErrorBar(getSeriesIndex(), (byte) 1);
                
            case 3:
                return ((SeriesListController)getParent()).findErrorBar(getSeriesIndex(), (byte) 4);
                
            case 4:
                return ((SeriesListController)getParent()).findErrorBar(getSeriesIndex(), (byte) 3);
        }
        
        return null;
    }


    @Override
    public byte getType() {
        return 21;
    }


    public int getSeriesIndex() {
        return ((SubSeriesEntry)getModel()).getIndex();
    }


    public int getPointCount() {
        return ((SubSeriesEntry)getModel()).getPointCount();
    }


    public Point2D.Float[] getEndPoints() {
        return endPoints;
    }


    public Point2D.Float[] getStartPoints() {
        return startPoints;
    }


    /**
     * The line style comes from the record's default point format.
     */
    public LineFormat getLineFormat() {
        return ((SeriesEntry)getModel()).getRecord().getDefaultFormat().getLineFormat();
    }


    /**
     * Directions 1 and 2; computeStartPoints and computeEndPoints use the same test to pick x
     * values.
     */
    public boolean isHorizontal() {
        return ((getDirection() == 2) || (getDirection() == 1));
    }
}
