package com.tf.cvcalc.view.chart.ctrl;

import java.util.ArrayList;

/**
 * The control for the renderer of trendline.
 */
public class TrendlineControl extends CompositeElement
        implements com.tf.cvcalc.doc.chart.constant.TrendlineConstants {
    private double xValues[];
    private double yValues[];
    private double fittedX[];
    private double fittedY[];
    private double coeffs[];
    private double minX;
    private double maxX;
    private double minY;
    private double maxY;
    private double intercept;
    private java.awt.geom.GeneralPath path;
    private java.awt.Shape shape;
    private String equationText;

    /**
     * Number of sample points used to draw the curved fit types.
     */
    private static int POINT_COUNT = 20;
    /**
     * A 4-pixel-wide outline around the path serves as the hit area for clicks.
     */
    private static java.awt.BasicStroke STROKE = new java.awt.BasicStroke(4.0F);
    
    /**
     * Constructor.
     * @param model the model.
     * @param parent the parent.
     */
    public TrendlineControl(com.tf.cvcalc.doc.chart.ChartModel model,
            ChartElement parent) {
        super(model, parent);
        refreshAll();
        this.view = new com.tf.cvcalc.view.chart.PathPainter(this);
    }

    /**
     * Refresh the state of control.
     */
    private void refreshAll() {
        this.initData();
        this.initForType();
    }

    /**
     * Creates the equation label when the series has one.
     */
    @Override
    public void createChildren() {
        com.tf.cvcalc.doc.chart.Series series = ((com.tf.cvcalc.doc.chart.SeriesElement) this.getModel()).getSeries();
        // A label is added only when the series has a trendline label and an equation was
        // produced.
        if(series.hasTrendlineLabel()){
            com.tf.cvcalc.doc.chart.ChartDocument chart = series.getDocument();
            com.tf.cvcalc.doc.chart.TextLabel trendLabel = chart.getTrendlineLabel(chart.indexOf(series));
            if(trendLabel != null && !getEquationText().equals("")){
                // Exponential (1) and power (3) equations need a superscript run for the exponent.
                if(this.getTrendlineType() == 0x01 || this.getTrendlineType() == 0x03){
                    com.tf.cvcalc.base.text.FormatRun runs[] = trendLabel.getFormatRuns();
                    if(runs == null){
                        com.tf.cvcalc.base.format.FormatCache formatCache = this.getChart().getFormatSettings();
                        com.tf.cvcalc.base.format.FontFormat labelFont = (com.tf.cvcalc.base.format.FontFormat)formatCache.getFormat(com.tf.cvcalc.doc.chart.TextLabel.getFormatIndex(trendLabel));
                        
                        // same font as superscript for the exponent
                        com.tf.cvcalc.base.format.FontFormat superscriptFont = new com.tf.cvcalc.base.format.FontFormat(labelFont.getName(), 
                                labelFont.getSize(), labelFont.getColor(), false, false, labelFont.getUnderline(), false, true, false);
                        int formatIdx = formatCache.addFormat(superscriptFont);
                        
                        // The superscript run starts just after the "e" or "x", e.g. "y = 2e 0.5x"
                        // puts it on " 0.5x".
                        int index = (this.getTrendlineType() == 0x01)? this.equationText.indexOf("e") : this.equationText.indexOf("x");
                        runs = new com.tf.cvcalc.base.text.FormatRun[2];
                        runs[0] = new com.tf.cvcalc.base.text.FormatRun((short)0, com.tf.cvcalc.doc.chart.TextLabel.getFormatIndex(trendLabel));
                        runs[1] = new com.tf.cvcalc.base.text.FormatRun((short)(index + 1), (short)formatIdx);
                        trendLabel.setFormatRuns(runs);
                        
                    } else{
                        // Runs beyond the first two are dropped so only the base and superscript
                        // formats remain.
                        if(runs.length > 2){
                            com.tf.cvcalc.base.text.FormatRun firstRuns[] = new com.tf.cvcalc.base.text.FormatRun[2];
                            firstRuns[0] = new com.tf.cvcalc.base.text.FormatRun(runs[0].getPosition(), runs[0].getFormatIndex());
                            firstRuns[1] = new com.tf.cvcalc.base.text.FormatRun(runs[1].getPosition(), runs[1].getFormatIndex());
                            trendLabel.setFormatRuns(firstRuns);
                        } 
                    }
                }
                MovableTextController label = new MovableTextController(trendLabel, this);
                label.updateTextPanel();
                this.addChild(label);
            }
        }
    }

    /**
     * Sync data with new format.
     */
    public void syncWithFormat() {
        // Reloads the values and recomputes the fit whenever the format changes.
        this.refreshAll();
    }
    
    /**
     * Loads the x and y values of the series.
     */
    private void initData() {
        int series = this.getOrder();
        com.tf.cvcalc.view.chart.ctrl.data.ChartDataSet values = ((com.tf.cvcalc.view.chart.ctrl.ChartSeriesController)this.getParent().getParent()).getDataSetValues();
        // Data type 1 holds x values and data type 0 holds y values.
        xValues = this.extractValues((byte) 1, series, values);
        yValues = this.extractValues((byte) 0, series, values);
    }

    private double[] extractValues(byte dataType, int series, com.tf.cvcalc.view.chart.ctrl.data.ChartDataSet dataSet) {
        return com.tf.cvcalc.doc.chart.ChartUtil.toValues(dataSet.getSeries(dataType, series), dataSet.getSeries((byte) 0, series, false));
    }
    
    /**
     * Values computing of different type.
     */
    private void initForType() {
        // Cleared first so a type that produces no fit leaves an empty equation.
        this.equationText = "";
        this.fittedX = null;
        this.fittedY = null;
        this.path = null;
        this.shape = null;

        byte type = this.getTrendlineType();

        // Exponential and power fits take logarithms of y, so any y <= 0 skips the fit entirely,
        // as does a series of fewer than two values, which no line can be fitted to.
        if (this.xValues.length > 1 && allPositive(type)) {
            switch (type) {
            case 0:
                this.computeLinear();

                break;

            case 4:
                this.computeMovingAverage();

                break;

            case 1:
                this.computeExponential();

                break;

            case 2:
                this.computeLogarithmic();

                break;

            case 3:
                this.computePower();

                break;

            default:
                break;
            }
        }

        this.computeRange();
    }

    /**
     * Computes linear regression.
     * @param xValues The x values.
     * @param yValues The y values.
     * @param fixedIntercept The fixed intercept, or NaN to fit it.
     * @return  double[0]: the intercept.
     *          double[1]: the slope.
     */
    private double[] linearRegression(double[] xValues, double[] yValues,
            double fixedIntercept) {
        if ((xValues == null) || (yValues == null)) {
            return null;
        }
        
        double[] retValue = new double[2];

        double sumX = 0;
        double sumY = 0;
        double sumXY = 0;
        double sumX2 = 0;

        // yValues must be at least as long as xValues or this loop goes out of bounds.
        for (int i = 0; i < xValues.length; i++) {
            sumX += xValues[i];
            sumY += yValues[i];
            sumXY += xValues[i] * yValues[i];
            sumX2 += Math.pow(xValues[i], 2);
        }

        double slope;
        double intercept;
        if (Double.isNaN(fixedIntercept)){
            double meanX = sumX / xValues.length;
            double meanY = sumY / yValues.length;

            // With all x equal the denominator is zero and the slope becomes NaN or infinite.
            slope = (xValues.length * sumXY - sumX * sumY) /
            ((xValues.length * sumX2) - Math.pow(sumX, 2));
            intercept = meanY - (slope * meanX);
        } else{
            // least squares with the intercept fixed:
            // slope = (sumXY - intercept*sumX)/ sumX2
            intercept = fixedIntercept;
            // With a fixed intercept b the slope is sum(x(y - b)) / sum(x^2); all-zero x divides
            // by zero.
            slope = (sumXY - intercept * sumX) / sumX2;
        }
        retValue[0] = intercept;
        retValue[1] = slope;

        return retValue;
    }

    /**
     * Computes linear type.
     * An order of 1 gives a straight line; any other order is fitted as a
     * polynomial of that order.
     */
    private void computeLinear() {
        byte degree = this.getPeriod();
        // The record's intercept is passed on as-is; linearRegression fits the intercept only when
        // this value is NaN.
        this.intercept = this.getIntercept();

        if (degree == 1) {
        	this.coeffs = this.linearRegression(this.xValues, this.yValues, this.intercept);
        	// Two points are enough for a straight line.
        	this.fittedX = this.interpolateX(this.xValues, 2);
        	this.fittedY = this.applyLinear(this.fittedX, coeffs);
        	this.equationText = this.buildEquation((byte) 0);
        } else{
        	// The polynomial fit solves the normal equations with Gaussian elimination without
        	// pivoting.
        	this.coeffs = this.polynomialFit(this.xValues, this.yValues, degree);
            this.fittedX = this.interpolateX(this.xValues, TrendlineControl.POINT_COUNT);
            this.fittedY = this.evaluatePolynomial(fittedX, coeffs);
            this.equationText = this.buildEquation((byte) 0);
        }
    }

    /**
     * Computes exponential type.
     * Computes the value with the points from x, interpolating.
     */
    private void computeExponential() {
        this.intercept = this.getIntercept();
        // The fixed start value is turned into its logarithm because the fit runs on ln(y).
        this.coeffs = this.fitExponentialFromStart(this.xValues, this.yValues, this.intercept);
        this.fittedX = this.interpolateX(this.xValues, TrendlineControl.POINT_COUNT);
        this.fittedY = this.evaluateExponential(fittedX, coeffs);
        this.equationText = this.buildEquation((byte) 1);
    }

    /**
     * Computes logarithmic type.
     * Computes the value with the points from x, interpolating.
     */
    private void computeLogarithmic() {
        this.coeffs = this.fitLogarithmic(xValues, yValues);
        this.fittedX = this.interpolateX(this.xValues, TrendlineControl.POINT_COUNT);
        this.fittedY = this.evaluateLogarithmic(fittedX, coeffs);
        this.equationText = this.buildEquation((byte) 2);
    }

    /**
     * Computes power type.
     * Computes the value with the points from x, interpolating.
     */
    private void computePower() {
        this.coeffs = this.fitPower(this.xValues, this.yValues);
        this.fittedX = this.interpolateX(this.xValues, TrendlineControl.POINT_COUNT);
        this.fittedY = this.evaluatePower(fittedX, coeffs);
        this.equationText = this.buildEquation((byte) 3);
    }

    /**
     * Computes moving average.
     * Unlike other types, the computed values lie on the original x values
     * and no equation is produced.
     */
    private void computeMovingAverage() {
        byte movingAveragePeriod = this.getPeriod();

        // A period larger than the point count minus one falls back to 2; e.g. 5 points and period
        // 6 gives period 2 and 4 averages.
        if (movingAveragePeriod > (xValues.length - 1)) {
            movingAveragePeriod = 2;
        }

        // One average per full window; 5 points with period 3 give 3 averages.
        int saveCount = xValues.length - movingAveragePeriod + 1;
        fittedX = new double[saveCount];
        fittedY = new double[saveCount];

        double sum = 0;
        double endIndex;
        double startIndex;

        for (int i = 0; i < saveCount; i++) {
            endIndex = movingAveragePeriod + i - 1;
            startIndex = endIndex - movingAveragePeriod;

            // Sums the window ending at endIndex; with period 3 and i = 0 it adds y[2], y[1] and y[0].
            for (int k = (int) endIndex; k > startIndex; k--) {
                sum += yValues[k];
            }

            // Each average is placed at the x of the last point in its window.
            this.fittedX[i] = xValues[(int) endIndex];
            this.fittedY[i] = sum / movingAveragePeriod;
            sum = 0;
        }

        this.coeffs = null;
    }

    //return: true-go on, false-not valid, no need.
    private final boolean allPositive(byte type) {
        // Exponential (1) and power (3) need strictly positive y values, logarithmic (2) and power
        // strictly positive x values, down to where the backward forecast starts.
        if(type != 1 && type != 2 && type != 3){
            return true;
        }
        int count = (this.yValues == null)? 0: this.yValues.length;
        for (int i = 0; i < count; i++) {
            if ((type != 2 && this.yValues[i] <= 0) || (type != 1 && this.xValues[i] - this.getBackward() <= 0)) {
                return  false;
            }
        }
        return true;
    }

    /**
     * Computes the range.
     */
    private void computeRange() {
        // With no fit the range is empty (min above max), so it widens no axis.
        if (this.fittedX == null) {
            this.minX = this.minY = Double.MAX_VALUE;
            this.maxX = this.maxY = -Double.MAX_VALUE;
            return;
        }

        // A moving average keeps the series' x order, so x is sorted to find its range, as y is.
        double[] xV = com.tf.cvcalc.doc.chart.ChartUtil.sortedCopy(fittedX);
        this.minX = xV[0];
        this.maxX = xV[xV.length - 1];

        double[] yV = com.tf.cvcalc.doc.chart.ChartUtil.sortedCopy(fittedY);
        this.minY = yV[0];
        this.maxY = yV[yV.length - 1];
    }

    /**
     * Obtains x values for fitting.
     * @param xValues The provided values for obtaining.
     * @param pointCount The count of result values.
     * @return The new values.
     */
    private double[] interpolateX(double[] xValues, int pointCount) {
        double[] interpolated = new double[pointCount];

        // sorted copy of the values
        double[] values = com.tf.cvcalc.doc.chart.ChartUtil.sortedCopy(xValues);
        // Extends the line backward by the backward offset and forward by the forward offset; e.g.
        // x from 1 to 5 with offsets 1 and 2 and 5 points gives 0, 1.75, 3.5, 5.25, 7.
        double start = values[0] - this.getBackward();
        double end = values[values.length - 1] + this.getForward();

        // pointCount must be at least 2, otherwise the step divides by zero.
        double distance = (end - start) / (pointCount - 1);

        for (int i = 0; i < interpolated.length; i++) {
            interpolated[i] = start + (distance * i);
        }

        return interpolated;
    }

    /**
     * Applies the fixed x onto the equation of linear and generates yValues.
     * @param xValues The x for computation.
     * @param coeffs 0 - intercept; 1 - slope;
     * @return double[] new y value for x.
     */
    private double[] applyLinear(double[] xValues, double[] coeffs) {
        if (xValues == null) {
            return null;
        }

        double[] yValues = new double[xValues.length];

        for (int i = 0; i < xValues.length; i++) {
            yValues[i] = coeffs[0] + (coeffs[1] * xValues[i]);
        }

        return yValues;
    }

    /**
     * Polynomial equation
     * @param x
     * @param y
     * @param order
     * @return coeffs of polynomial
     */
    private double[] polynomialFit(double[] x, double[] y, int order) {
        // Augmented matrix of the normal equations: order + 1 rows plus one right-hand-side
        // column.
        double[][] sle = new double[order + 1][order + 2];
        double[] results = new double[order + 1];
        double[][] powers = new double[x.length][order + 1]; //matrix of left side equation

        for (int i = 0; i < x.length; i++) {
            for (int j = 0; j < order + 1; j++) {
                if (j == 0) {
                    powers[i][j] = 1;
                } else {
                    powers[i][j] = Math.pow(x[i], j);
                }
            }
        }

        for (int i = 0; i < order + 1; i++) {
            for (int j = 0; j < order + 1; j++) {
                double sum = 0;

                for (int k = 0; k < x.length; k++) {
                    sum += powers[k][i] * powers[k][j];
                }

                sle[i][j] = sum;
            }
        }

        double sum;

        for (int i = 0; i < order + 1; i++) {
            sum = 0;

            for (int j = 0; j < x.length; j++) {
                sum += powers[j][i] * y[j];
            }

            sle[i][order + 1] = sum;
        }

        // Forward elimination to upper-triangular form; a zero pivot yields NaN or infinite
        // values.
        for (int i = 0; i < order; i++) {
            for (int j = i + 1; j < order + 1; j++) {
                for (int k = i + 1; k < order + 2; k++) {
                    sle[j][k] = sle[j][k] - ((sle[i][k] / sle[i][i]) * sle[j][i]);
                }
            }
        }

        results[order] = sle[order][order + 1] / sle[order][order];

        // An infinite last coefficient is forced to 0 before back substitution.
        if ((results[order] == Double.POSITIVE_INFINITY) ||
                (results[order] == Double.NEGATIVE_INFINITY)) {
            results[order] = 0;
        }

        for (int i = order - 1; i >= 0; i--) {
            sum = 0;

            for (int j = i + 1; j < order + 1; j++) {
                sum += sle[i][j] * results[j];
            }

            results[i] = (sle[i][order + 1] - sum) / sle[i][i];
        }

        return results;
    }

    /**
     * Applies the fixed x onto the equation of polynomial and generates yValues.
     * @param xValues The x for computation.
     * @param coeffs the polynomial coefficients, lowest power first.
     * @return double[] new y value for x.
     */
    private double[] evaluatePolynomial(double[] xValues, double[] coeffs) {
        if ((xValues == null) || (coeffs == null)) {
            return null;
        }

        double[] yValues = new double[xValues.length];

        for (int i = 0; i < xValues.length; i++) {
            yValues[i] = 0;

            for (int j = 0; j < coeffs.length; j++) {
                yValues[i] += coeffs[j] * Math.pow(xValues[i], j);
            }
        }

        return yValues;
    }

    /**
     * Applies the fixed x onto the equation of exponential and generates yValues.
     * @param xValues The x for computation.
     * @param coeffs 0 - equation coefficient; 1 - exponent factor;
     * @return double[] new y value for x.
     */
    private double[] evaluateExponential(double[] xValues, double[] coeffs) {
        if (xValues == null) {
            return null;
        }

        double[] yValues = new double[xValues.length];

        for (int i = 0; i < xValues.length; i++) {
            yValues[i] = coeffs[0] * Math.pow(Math.E, coeffs[1] * xValues[i]);
        }

        return yValues;
    }

    /**
     * Applies the fixed x onto the equation of logarithmic.
     * @param xValues The x for computation.
     * @param coeffs 0 - constant; 1 - coefficient of Ln(x);
     * @return double[] new y value for x.
     */
    private double[] evaluateLogarithmic(double[] xValues,
            double[] coeffs) {
        if (xValues == null) {
            return null;
        }

        double[] yValues = new double[xValues.length];

        for (int i = 0; i < xValues.length; i++) {
            yValues[i] = coeffs[0] + (coeffs[1] * Math.log(xValues[i]));
        }

        return yValues;
    }

    /**
     * Applies the fixed x onto the equation of power.
     * @param xValues The x for computation.
     * @param coeffs 0 - equation coefficient; 1 - exponent;
     * @return double[] new y value for x.
     */
    private double[] evaluatePower(double[] xValues, double[] coeffs) {
        if (xValues == null) {
            return null;
        }

        double[] yValues = new double[xValues.length];

        for (int i = 0; i < xValues.length; i++) {
            // A zero coefficient gives 0 directly, avoiding 0 * infinity when x is 0 and the
            // exponent is negative.
            if (coeffs[0] == 0) {
                yValues[i] = 0;
            } else {
                yValues[i] = coeffs[0] * Math.pow(xValues[i], coeffs[1]);
            }
        }

        return yValues;
    }

    /**
     * Exponential calculation for a - 0; b - 1.
     * @param xValues The x for computation.
     * @param yValues The y for computation.
     * @param startY The fixed intercept.
     * @return  index 0: coefficient, index 1: slope
     */
    private double[] fitExponentialFromStart(double[] xValues, double[] yValues,
            double startY) {
        //ln(Y) = P1*X + ln(P0)
        double[] lnYValues = this.logValues(yValues);

        double[] coeffs = this.linearRegression(xValues, lnYValues, Math.log(startY));

        // The fit returned ln(P0); it is turned back into P0.
        coeffs[0] = Math.pow(Math.E, coeffs[0]);

        return coeffs;
    }

    /**
     * P0 and P1 are determined by a least-squares fit to the series of
     * values, after changing the logarithmic function to a linear form.
     * Y = P0 + P1 * Ln(X)
     * @param xValues The x for computation.
     * @param yValues The y for computation.
     * @return  P0, index 0: coefficient
     *          P1, index 1: slope
     */
    private double[] fitLogarithmic(double[] xValues, double[] yValues) {
        //Y = P0 + P1 * Ln(X)
        double[] lnXValues = this.logValues(xValues);

        return this.linearRegression(lnXValues, yValues, Double.NaN);
    }

    /**
     * P0 and P1 are determined by a least-squares fit to the series of
     * values, after changing the power function to a linear form.
     * Y = P0 * X^P1   =>
     * ln(Y) = ln(P0) + P1 * ln(X)
     * @param xValues The x for computation.
     * @param yValues The y for computation.
     * @return  P0, index 0: coefficient
     *          P1, index 1: slope
     */
    private double[] fitPower(double[] xValues, double[] yValues) {
        //ln(Y) = ln(P0) + P1 * ln(X)
        double[] lnXValues = this.logValues(xValues);
        double[] lnYValues = this.logValues(yValues);
        double[] coeffs = this.linearRegression(lnXValues, lnYValues, Double.NaN);

        coeffs[0] = Math.pow(Math.E, coeffs[0]);
        return coeffs;
    }

    /**
     * Generates logarithm for each values.
     * @param values The x for computation.
     * @return  new Y with same size
     *
     */
    private double[] logValues(double[] values) {
        if (values == null) {
            return null;
        }

        double[] yValues = new double[values.length];

        for (int i = 0; i < values.length; i++) {
            // Non-positive values give NaN or negative infinity.
            yValues[i] = Math.log(values[i]);
        }
        return yValues;
    }

    public void updatePath() {
        // The control is assumed to sit four levels below a ChartData.
        ChartData cData = (ChartData)getParent().getParent().getParent().getParent();
        com.tf.cvcalc.view.chart.ctrl.coordinates.CoordinateConverter converter = cData.getCoordinateConverter();

        if(this.fittedY != null) {
            path = new java.awt.geom.GeneralPath();

            for (int i = 0; i < fittedX.length; i++) {
                java.awt.geom.Point2D pointScreen =
                        converter.toScreen(converter.toPlotPoint(fittedX[i], 0, fittedY[i], true, false));
                
                double x = pointScreen.getX();
                double y = pointScreen.getY();

                if (i == 0) {
                    path.moveTo((float) x, (float) y);
                } else {
                    path.lineTo((float) x, (float) y);
                }
            }
            // The stroked outline is stored for hitTest.
            shape = TrendlineControl.STROKE.createStrokedShape(path);
        }
        ArrayList ctrls = this.getChildren();
        for(int i = 0; i < ctrls.size(); i++){
            // Every label is placed at the middle of the fitted x and y range.
            java.awt.geom.Point2D point = this.toPoint(converter, this.minX + Math.abs(this.maxX - this.minX)/2,
                     this.minY + Math.abs(this.maxY - this.minY)/2);
            MovableTextController label = (MovableTextController)ctrls.get(i);
            label.setPosition(point);
        }
    }
    
    private java.awt.geom.Point2D toPoint(com.tf.cvcalc.view.chart.ctrl.coordinates.CoordinateConverter converter, double valueX, double valueY){
         return converter.toScreen(converter.toPlotPoint(valueX, 0, valueY, true, false));
    }

    /**
     * Gets the type of trendline.
     * @return 0 linear or polynomial, 1 exponential, 2 logarithmic, 3 power, 4 moving average
     */
    public byte getTrendlineType() {
        return this.getTrendlineRecord().getType();
    }

    public com.tf.cvcalc.doc.chart.rec.TrendlineRecord getTrendlineRecord() {
        com.tf.cvcalc.doc.chart.Series series = ((com.tf.cvcalc.doc.chart.SeriesElement)this.getModel()).getSeries();
        return  series.getTrendlineRecord();
    }

    /**
     * Gets how far the line extends past the largest x value.
     * @return double
     */
    public double getForward() {
        return this.getTrendlineRecord().getForward();
    }

    /**
     * Gets how far the line extends before the smallest x value.
     * @return double
     */
    public double getBackward() {
        return this.getTrendlineRecord().getBackward();
    }

    /**
     * Gets the intercept of the linear type.
     * @return double
     */
    public double getIntercept() {
        return this.getTrendlineRecord().getIntercept();
    }

    /**
     * Gets the period of the Moving Average type,
     * or the order of the polynomial type.
     * @return byte
     */
    public byte getPeriod() {
       return this.getTrendlineRecord().getOrder();
    }

    public double getMax(byte axisId){
        switch(axisId){
        case 0:
            return this.maxY;

        case 1:
            return this.maxX;

        default:
            return this.maxY;
        }
    }

    public double getMin(byte axisId){
        switch(axisId){
        case 0:
            return this.minY;

        case 1:
            return this.minX;

        default:
            return this.minY;
        }
    }
    
    @Override
    public com.tf.cvcalc.view.chart.ctrl.ChartElement hitTest(int x, int y) {
        if(shape != null && shape.contains(x, y)){
            return this;
        }
        return null;
    }

    /**
     * Gets type.
     * @return type.
     */
    @Override
    public byte getType() {
        return 20;
    }

    public int getSeriesIndex() {
        int result = -1;

        // Locate this trendline in its parent.
        MarkerListController list = (MarkerListController)this.getParent();
        int childCount = list.getChildCount();

        for (int i = 0; i < childCount; i++) {
            if (list.getChild(i) == this) {
                return i;
            }
        }

        return result;
    }

    public int getOrder() {
        return ((com.tf.cvcalc.doc.chart.OrderedElement)this.getModel()).getOrder();
    }

    public int getSampleCount() {
        return ((com.tf.cvcalc.doc.chart.OrderedElement)this.getModel()).getSampleCount();
    }

    public java.awt.geom.GeneralPath getPath(){
        return path;
    }

    public com.tf.cvcalc.doc.chart.rec.DataFormatRecord getLabelFormat() {
        return ((com.tf.cvcalc.doc.chart.SeriesElement) this.getModel()).getSeries().getTrendlineFormat().getDataFormat();
    }

    private String formatNumber(double d) {
        // The digit counting below reads "." as the decimal point and "," as grouping.
        java.text.NumberFormat formater = java.text.NumberFormat.getInstance(java.util.Locale.US);
        double magnitude = d;
        if (d < 0) {
         magnitude = d * -1;
        }
        // Values below 1 keep four significant digits, so 0.0001234 does not print as "0".
        if (magnitude > 0 && magnitude < 1) {
            formater.setMaximumFractionDigits(3 - (int) Math.floor(Math.log10(magnitude)));
        }
        String value = formater.format(magnitude);
        // Grouping separators are removed so the decimal point position counts digits.
        value = value.replaceAll(",","");
        int digIndex = value.indexOf(".");

        if (digIndex != -1) {
            // Keeps about five significant digits; e.g. 12.3456789 has the point at 2 and keeps 3
            // decimals, giving 12.346.
            if (digIndex < 3) {
                // up to two integer digits: five digits in total
                formater.setMaximumFractionDigits(Math.max(5 - digIndex, formater.getMaximumFractionDigits()));
                value = formater.format(magnitude);
            } else if (digIndex < 5) {
                // three or four integer digits: five digits in total
                formater.setMaximumFractionDigits(5 - digIndex);
                value = formater.format(magnitude);
                value = value.replaceAll(",", "");
            } else if (digIndex > 7) {
                // large values: one digit with exponent
                // 0.95 and up rounds to "1", i.e. 10^digIndex
                magnitude = magnitude / Math.pow(10, digIndex);
                formater.setMaximumFractionDigits(1);
                value = formater.format(magnitude);
                value = (value.length() > 2) ? value.charAt(2) + "E + " + (digIndex - 1) : "1E + " + digIndex;
            } else {
                // otherwise only the integer part
                value = value.substring(0, value.indexOf("."));
            }
        }
        if (d < 0) {
         value = "-" + value;
        }
        return value;
    }

    private String getNumberString(double d, byte type) {
        String num = this.formatNumber(d);
        if (num.indexOf("-") != -1) {
            // Adds a space after the sign, e.g. "-3" becomes "- 3".
            return num.replaceFirst("-", "- ");
        } else if (type == 3 || type == 1) {
            return num;
        } else {
            return "+ " + num;
        }
    }

    private String buildEquation(byte type) {
        String value="";
        if (this.coeffs == null) {
            return value;
        }
        switch (type) {
        case 0:
            // Only a straight line gets an equation; polynomial orders produce none.
            if(this.getPeriod() == 0x01){
                value = "y = " + this.formatNumber(coeffs[1]) + "x " + this.getNumberString(coeffs[0], type);
            } else {
                value = "";
            }
            break;
        case 3:
            value = "y = " + this.formatNumber(coeffs[0]) + "x" + this.getNumberString(coeffs[1], type);
            break;
        case 1:
            value = "y = " + this.formatNumber(coeffs[0]) + "e " + this.getNumberString(coeffs[1], type) + "x";
            break;
        case 2:
            value = "y = " + this.formatNumber(coeffs[1]) + "Ln(x) " + this.getNumberString(coeffs[0], type);
            break;
        case 4:
            value = "";
            break;
        default:
        }
        return value;
    }

    /**
     * @return Returns the equationText.
     */
    public String getEquationText() {
        return equationText;
    }

    @Override
    public void draw(com.tf.cvcalc.view.chart.ChartCanvas canvas) {
        super.draw(canvas);
    }
}
