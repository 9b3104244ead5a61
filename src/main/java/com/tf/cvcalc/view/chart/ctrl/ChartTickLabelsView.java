package com.tf.cvcalc.view.chart.ctrl;

import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.base.format.DateSerials;
import com.tf.cvcalc.base.format.FormatException;
import com.tf.cvcalc.base.format.FormatTable;
import com.tf.cvcalc.base.format.Transform;
import com.tf.cvcalc.base.format.NumberFormatter;
import com.tf.cvcalc.doc.chart.AxisDocElement;
import com.tf.cvcalc.doc.chart.ChartDocElement;
import com.tf.cvcalc.doc.chart.ChartGroupDocElement;
import com.tf.cvcalc.doc.chart.SeriesDoc;
import com.tf.cvcalc.doc.chart.rec.AngleRecord;
import com.tf.cvcalc.doc.chart.rec.AxisExtRecord;
import com.tf.cvcalc.doc.chart.rec.FontRecord;
import com.tf.cvcalc.doc.chart.rec.TickRecord;
import com.tf.cvcalc.doc.chart.rec.ValueRangeRecord;
import com.tf.cvcalc.view.chart.ChartCanvas;
import com.tf.cvcalc.view.chart.ChartViewHost;
import com.tf.cvcalc.view.chart.DataLabelPainter;
import com.tf.cvcalc.view.chart.ctrl.chart3d.Chart3dView;
import com.tf.cvcalc.view.chart.ctrl.coordinates.CoordinateConverter;
import com.tf.cvcalc.view.chart.ctrl.coordinates.PlotPoint;
import com.tf.cvcalc.view.chart.ctrl.text.TextParams;
import com.tf.cvcalc.view.chart.ctrl.text.TextRenderer;
import com.tf.cvcalc.view.chart.ctrl.util.AxisDateUtil;
import com.tf.cvcalc.view.chart.ctrl.util.ScalableController;
import com.tf.cvcalc.view.chart.ctrl.util.GeometryUtil;

import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Displays labels along either the axis line or a tick mark line.
 */
public class ChartTickLabelsView extends ChartElement 
    implements ScalableController {
	
    /**
     * Shared by every instance and built lazily inside formatValue under the class lock, so the
     * three patterns are parsed at most once per class load.
     */
    private static CellFormat shortDateFormat = null;
	private static CellFormat yearMonthFormat = null;
	private static CellFormat yearFormat = null;
		
	private ArrayList labels = new ArrayList();
	
	private ArrayList labelPoints = new ArrayList();
	private ArrayList majorTickPoints = new ArrayList();
	private ArrayList minorTickPoints = new ArrayList();
	
	private Rectangle[] labelBounds = null;
	private byte labelMode;
	
	private int spacing;
	
	/** Text layout options*/
    protected TextParams textView;

	private TextRenderer textRenderer; 
	/**
	 * Read once when the object is created; later changes come only through setFontSize, and
	 * applyTransform scales from this stored value rather than from the font record.
	 */
	private short fontSize = resolveFontSize();
	
	/**
	 * Creates a view.
	 * 
	 * @param model the chart data records for this element
	 * @param parent the parent element
	 */
	public ChartTickLabelsView(com.tf.cvcalc.doc.chart.ChartModel model, ChartElement parent) {
	    super(model, parent);
	    view = new DataLabelPainter(this);
	}
	
	private void clearLists() {
		labelPoints.clear();
		majorTickPoints.clear();
		minorTickPoints.clear();
	}
	
	/**
	 * Decides how to use axis data for labelling.
	 */
	private void determineLabelMode() {
	    int axisType = getAxis().getAxisType();
	    
	    switch (axisType) {
	        case 0:
	            // Category, date or value labels from the chart records
                chooseLabelModeFromChart();
	            break;
	        case 1:
	            // Value labels, logarithmic or linear
	            chooseLabelMode();
	            break;
	        case 2:
	            // Use series names
	            setLabelMode((byte) 4);
	            break;
	    }
	}
	
	/**
	 * Prepares the labels. This needs to be done before the plotting
	 * area can be sized.
	 */
	public void update() {
	    determineLabelMode();
	    initTextObjects();

	    // Labels and text layout are rebuilt only when the axis is drawn and the tick mark type is
	    // not 0; otherwise the label list keeps whatever an earlier update left in it.
	    if ((getAxis().isMinorDrawn()) &&
                (getTickMarkType() != 0)) {
	        buildLabels();
	        setupTextLayout();
	    }
	}
	
	/**
	 * Prepares to display tick marks.
	 */
	public void layout() {
	    if (!getAxis().isMinorDrawn())
	        return;
	        
	    // Points are appended on each pass, so the lists must be emptied first or repeated layout
	    // calls would pile up duplicate anchors.
	    clearLists();
	    if (getAxis().isRadar() && getAxis().getAxisType() == 0) {
	        positionRadarLabels();
	        return;
	    }

		// A tick mark type of 0 leaves labelPoints empty, so positionLabels and
		// positionRelativeToAxis have nothing to place.
		if (getTickMarkType() != 0) {
		    computeLabelPositions();
		    
	        if (is3D()) {
	            positionLabels();
	        } else {
	            positionRelativeToAxis();
	        }   
	    }	    
	    
	    // Major and minor tick locations
	    if (getLabelPosition() != 0)
	    	addTicks( true );
	    if (getTickMarkKind() != 0) 
	    	addTicks( false );
	    
	}

    /**
     * Returns whether the plot uses three-dimensional coordinates.
     */
	public boolean is3D() {
	    // The plot view sits three levels above this element; the cast assumes that shape of the
	    // element tree.
	    return ((ChartData)getParent().getParent().getParent()).is3D();   
	}

	private boolean isAxisHidden() {
		return getAxis().isHiddenInChart();
	}

	/**
	 * Reads label data from the chart model.
	 */
	private final void buildLabels() {
	    // Clear the current list to allow re-use of objects.
		labels.clear();
	    
		switch (getLabelMode()) {
		    case 1:
		        buildCategoryLabels();
		        break;
		    case 0:
		        buildValueLabels();
		        break;
		    case 5:
		        buildPowerLabels();
		        break;
		    case 4:
		        buildSeriesLabels();
		        break;
		    case 3:
		        buildDateLabels();
		        break;
		}
		// Must run after the labels exist, because the bounds array is sized from the label count.
		computeLabelBounds();
	}
	
	/**
	 * Computes a bounding box for each label for later use.
	 */
	private void computeLabelBounds() {	
	    ChartCanvas g = getChart().getCanvas();
		int numLabels = labels.size();

		// Rebuilt on every build; each entry gets the widest label's width and one shared text
		// height, so index 0 stands for all of them.
		labelBounds = new Rectangle[numLabels];
		
		int width = computeMaxLabelWidth( g );
		int height = (int)Math.round( g.getTextHeight( null, resolveFontSize(), true, false ));
		
		for (int i = 0; i < numLabels; i++) {
			labelBounds[i] = new Rectangle();
			labelBounds[i].width = width;
            labelBounds[i].height = height;
		}
	}

	/**
	 * Returns the unrotated label width. Assumes all
	 * labels have the same width. This is useful for
	 * positioning the plot area.
	 * @return an unrotated label width
	 */
	public int getLabelWidth() {
		if ((labelBounds == null) || (labelBounds.length == 0)) {
			return 0;
		}
		return labelBounds[0].width;
	}

	/**
	 * Returns the unrotated label height. Assumes all
	 * labels have the same height. This is useful for
	 * positioning the plot area.
	 * @return an unrotated label height
	 */
	public int getLabelHeight() {
		if ((labelBounds == null) || (labelBounds.length == 0)) {
			return 0;
		}
		return labelBounds[0].height;
	}

	/**
	 * Determines where along the axis to place each label.
	 * These points can be used for point-based positioning, but often are
	 * the first step in determining the line along which tick marks appear.  
	 */
	private void computeLabelPositions() {
	    switch (getLabelMode()) {
			case 0:
			    positionValuePoints();
				break;
			case 3:			
				positionDatePoints();
				break;
			case 4:			
				positionSeriesPoints();
				break;
			case 5:
				positionPowerPoints();
				break;
			case 1:
				positionCategoryPoints();
				break;
		}
	}

	/**
	 * Places the label anchor points for value labels.
	 */
	private void positionValuePoints() {
	    AxisElement axis = getAxis();
	    CoordinateConverter converter = ((ChartData)getAxis().getParent().getParent()).getCoordinateConverter();

	    double step = axis.getMajorUnit();
	    double min = axis.getMin();
	    int numPoints = labels.size();
	    
	    PlotPoint point = null;
	    Point2D screenPoint = null;

	    double fixedV = 0;
	    double fixedW = 0;
	    AxisElement xAxis = getPlotView().getAxis((byte) 0);
	    AxisElement depthAxis = getPlotView().getAxis((byte) 2);
    	
	    if (is3D())
	    {
	        // Both fixed coordinates are chosen once, outside the loop, since they do not depend
	        // on the label index.
	        boolean[] axisFlags = getPlotView().getValueLabelFlags();
	        fixedV = getAxisExtent(xAxis, axisFlags[0]);
	        fixedW = getAxisExtent(depthAxis, axisFlags[1]);
	    }        
	    
	    // Label i sits at min + step * i; with min 0 and major unit 20, label 3 is at 60.
	    for (int i = 0; i < numPoints; i++) {
	        if (axis.getAxisType() == 0) {
	            if (is3D()) {
    		        // The depth coordinate is recomputed each pass from the vertical flip,
    		        // replacing the value taken from the label flags above.
    		        fixedW = getAxisExtent(depthAxis, converter.getChart3D().isVerticalFlip());
        	        point = converter.toPlotPoint(min + (step * i), fixedW, 0, false, false);
	            } else {
        	        point = converter.toPlotPoint(min + (step * i), 1, 0, false, false);
	            }
        	} else {
	            if (is3D()) {
        	        point = converter.toPlotPoint(fixedV, fixedW, min + (step * i), false, false);
	            } else {
        	        point = converter.toPlotPoint(1, 1, min + (step * i), false, false);
	            }
		    }
	        screenPoint = converter.toScreen(point);
	        labelPoints.add(screenPoint);
	    }
	}

	/**
	 * Places the label anchor points for category labels.
	 */
	private void positionCategoryPoints() {
	    AxisElement axis = getAxis();
	    CoordinateConverter converter = ((ChartData)getAxis().getParent().getParent()).getCoordinateConverter();
	    
	    double min = axis.getMin();
	    // Category labels advance by the tick-mark interval, so with min 1 and interval 2 the
	    // anchors are at 1, 3, 5.
	    short step = axis.getMajorTickMark();
	    int numPoints = labels.size();
        Point2D screenPoint = null;
        PlotPoint point = null;
	    
	    for (int i = 0; i < numPoints; i++) {
	        if (is3D()) {
    	    	AxisElement depthAxis = getPlotView().getAxis((byte) 2);
    	    	double fixedV = getAxisExtent(depthAxis, converter.getChart3D().isVerticalFlip());
        	    AxisElement yAxis = getPlotView().getAxis((byte) 1);
        	    // The label sits at whichever end of axis 1 is selected by its shown flag; on a
        	    // custom scale that end is an exponent, hence 10 to its power.
        	    double yValue = ((yAxis.isShown()) ? yAxis.getMax() : yAxis.getMin());
        	    point = converter.toPlotPoint(min + (step * i), fixedV, 
        	            (yAxis.isCustomScale() ? Math.pow(10, yValue) : yValue), true, false);
	        } else {
        	    point = converter.toPlotPoint(min + (step * i), 1, 
        	            getPlotView().getAxis((byte) 1).getMin(), true, false);
	        }
	        
	        screenPoint = converter.toScreen(point);
	        labelPoints.add( screenPoint );
	    }
	}

	/**
	 * Places a radar's category labels just beyond the outer ends of its spokes, each as wide as
	 * its text. A radar category axis has no tick marks.
	 */
	private void positionRadarLabels() {
	    if (getTickMarkType() == 0 || hasNoBounds()) {
	        return;
	    }
	    AxisElement axis = getAxis();
	    CoordinateConverter converter = getPlotView().getCoordinateConverter();
	    Rectangle rAxis = axis.getBounds2();
	    Point2D centre = converter.toScreen(new PlotPoint(1, 0));
	    Rectangle group = null;
	    for (int i = 0; i < labels.size(); i++) {
	        Point2D end = converter.toScreen(new PlotPoint(axis.getMin() + axis.getMajorTickMark() * i, 1));
	        double dx = end.getX() - centre.getX();
	        double dy = end.getY() - centre.getY();
	        double length = Math.max(1, Math.hypot(dx, dy));
	        Rectangle b = labelBounds[i];
	        b.width = getChart().getCanvas().getTextWidth(resolveFontSize(), getLabel(i));
	        setLabelLocation(i, (float) (end.getX() + dx / length * (b.width / 2 + getSpacing()) - b.width / 2.0 - rAxis.x),
	                (float) (end.getY() + dy / length * (b.height / 2 + getSpacing()) - b.height / 2.0 - rAxis.y));
	        group = group == null ? new Rectangle(b) : group.union(b);
	    }
	    setBounds(group.x, group.y, group.width, group.height);
	}

	/**
	 * Places the label anchor points for series labels.
	 */
	private void positionSeriesPoints() {
	    AxisElement axis = getAxis();
	    CoordinateConverter converter = ((ChartData)getAxis().getParent().getParent()).getCoordinateConverter();

        double step = axis.getMajorTickMark();
	    double min = axis.getMin();
	    int numPoints = labels.size();
	    
	    Point2D point = null;
	    
	    AxisElement yAxis = getPlotView().getAxis((byte) 1);
	    AxisElement categoryAxis = getPlotView().getAxis((byte) 0);
	    // When the axis is hidden in the chart the category maximum is used directly, ignoring the
	    // 3D flag.
	    double fixedV = getAxis().isHiddenInChart() ? categoryAxis.getMax() : 
	        getAxisExtent(categoryAxis, converter.getChart3D().isFirstFlag());    	
        
	    double yValue = ((yAxis.isShown()) ? yAxis.getMax() : yAxis.getMin());	        
        for (int i = 0; i < numPoints; i++) {
    	    point = converter.toScreen(converter.toPlotPoint(fixedV, min + (step * i), 
    	            (yAxis.isCustomScale() ? Math.pow(10, yValue) : yValue), 
    	            false, true));
	        labelPoints.add(point);
	    }
	}

	/**
	 * Places the label anchor points for date labels.
	 */
	private void positionDatePoints() {
	    AxisElement axis = getAxis();
	    // Date anchors come from the same stepping as the date ticks, so labels and ticks stay
	    // aligned.
	    addDateTicks(labelPoints, Math.max(1, (int)axis.getMajorUnit()), axis.getMajorTimeUnit(), true);
	}

	/**
	 * Places the label anchor points for the powers of ten
	 * on a logarithmic axis.
	 */
	private void positionPowerPoints() {
	    AxisElement axis = getAxis();
	    CoordinateConverter converter = ((ChartData)getAxis().getParent().getParent()).getCoordinateConverter();
	    
	    int numPoints = labels.size();
	    int startPower = (int)axis.getMin();
	    int stepSize = Math.max(1, (int)axis.getMajorUnit());
	    // The flag is passed inverted as the plot-point option for the flat cases only; the 3D
	    // case always passes false.
	    boolean radar = axis.isRadar();
	    PlotPoint point = null;
        Point2D screenPoint = null;
	    
	    double fixedV = 0;
	    double fixedW = 0;
	    AxisElement xAxis = getPlotView().getAxis((byte) 0);
	    AxisElement depthAxis = getPlotView().getAxis((byte) 2);
	    
	    if (is3D()) {
	        boolean[] axisFlags = getPlotView().getValueLabelFlags();	        
	        fixedV = getAxisExtent(xAxis, axisFlags[0]);
	        fixedW = getAxisExtent(depthAxis, axisFlags[1]);
	    }
	    
	    for (int i = 0; i < numPoints; i++) {
    	    // Axis min and major unit are exponents: with start -1 and step 1, label 2 is placed
    	    // at 10^1 = 10.
    	    double value = Math.pow( 10, startPower + (stepSize * i) );
	        if (is3D()) {
	            point = converter.toPlotPoint( fixedV, fixedW, value, false, false );
            } else if (axis.getAxisType() == 0) {
        	    point = converter.toPlotPoint(value, 1, 0, radar == false, false);
            } else {
        	    point = converter.toPlotPoint(1, 1, value, radar == false, false);
	        }
    	    screenPoint = converter.toScreen(point);
	        labelPoints.add( screenPoint );
	    }
	}

	/**
	 * Creates the line locations for the major or minor ticks.
	 * 
	 * @param majorGrid true for major ticks, false for minor ticks
	 */
	private void addTicks(boolean majorGrid) {
	    // Custom (log) scale wins over time scale, which wins over linear.
	    if ( getAxis().isCustomScale() ) {
	        addLogTicks( majorGrid );
	    } else if (getAxis().hasTimeScale()) {
	        addTimeTicks( majorGrid );
	    } else {
	        addLinearTicks( majorGrid );
	    }
	}

	/**
	 * Adds date-based tick marks. This schedule needs to match the
	 * way that the axis labels are formatted.
	 * 
	 * @param targetList the list that receives the screen points
	 * @param stepSize the number of units (days, months, etc.)
	 *    between ticks
	 * @param stepMode indicates what units to change over time
	 * @param adjustX passed on to the plot point conversion
	 */
	private void addDateTicks(ArrayList targetList, int stepSize, short stepMode, boolean adjustX) {	    
		AxisElement axis = getAxis();
	    boolean using1904 = usesDate1904();
		CoordinateConverter converter = getPlotView().getCoordinateConverter();
		// Values are date serials; the calendar tracks the same date so months and years can be
		// added by the calendar rules.
		double value = axis.getMin();
		double maxValue = axis.getMax();
		Point2D point = null;
		try{
			Calendar currentDate = DateSerials.toCalendar(using1904, value);
			// One point is added per step up to and including the axis maximum; the step kind
			// picks how value grows.
			while (value <= maxValue) {
			    point = converter.toScreen(converter.toPlotPoint(value, 1, 0, adjustX, false));
			    targetList.add( point );
			    
	            // Serial of the date before stepping, used to measure how many days the calendar
	            // step covered.
	            double startDate = DateSerials.toSerial(using1904,currentDate);
	            switch (stepMode) {
	                case AxisExtRecord.DAYS:
	                    value += stepSize;
	                    break;
	                case AxisExtRecord.MONTHS:
	                    currentDate.add(Calendar.MONTH, stepSize);
	                    double endDate = DateSerials.toSerial(using1904,currentDate);
                        switch( axis.getBaseTimeUnit() ) {
                            case AxisExtRecord.DAYS:
			                    // Interval 0 advances by the real day count of the step; one month
			                    // from the 1st of January adds 31.
			                    value += (endDate - startDate);
                                break;
                            case AxisExtRecord.MONTHS:
			                    // Interval 1 advances value by the raw unit count, not by days,
			                    // and interval 2 by those months counted in years.
			                    value += stepSize;
			                    break;
                            case AxisExtRecord.YEARS:
			                    value += stepSize / 12.0;
			                    break;
	                    }
	                    break;
	                case AxisExtRecord.YEARS:
	                    currentDate.add(Calendar.YEAR, stepSize);
	                    endDate = DateSerials.toSerial(using1904, currentDate);
	                    
                        // Year and month are folded into one month count so the difference is the
                        // number of months covered; one year gives 12.
                        int startMonth = 12 * DateSerials.getYear(using1904, startDate)+
                                DateSerials.getMonth(using1904, startDate);
                        int endMonth = 12 * DateSerials.getYear(using1904, endDate) +
                                DateSerials.getMonth(using1904, endDate);

				        switch( axis.getBaseTimeUnit() ) {
                            case AxisExtRecord.DAYS:
			                    // Interval 0 advances by days, interval 1 by months and interval 2
			                    // by the raw unit count; any other interval leaves value unchanged
			                    // for this pass.
			                    value += (endDate - startDate);
                                break;
                            case AxisExtRecord.MONTHS:
			                    value += (endMonth - startMonth);
                                break;
                            case AxisExtRecord.YEARS:
			                    value += stepSize;
                                break;
                       }
	                    break;
	            }
			}
		}catch(FormatException e){
			e.printStackTrace();
		}
	}

	/**
	 * Creates the location for ticks when on a time scale, plotting
	 * at either major or minor intervals. 
	 * 
	 * @param majorGrid true for major ticks, false for minor ticks
	 */
	private void addTimeTicks( boolean majorGrid ) {
	    short stepMode;
	    int dataStepSize;
	    ArrayList targetList = (majorGrid) ? majorTickPoints : minorTickPoints;

		AxisElement axis = getAxis();
		 		
		if (majorGrid) {
		    dataStepSize = Math.max(1, (int)axis.getMajorUnit());
		    stepMode = axis.getMajorTimeUnit();
		} else {
		    dataStepSize = (int)axis.getMinorUnit();
		    // Minor ticks on a time scale take their step unit from the minor time unit.
		    stepMode = axis.getMinorTimeUnit();

		}

		addDateTicks( targetList, dataStepSize, stepMode,  false );
	}

	/**
	 * Creates the locations for ticks when on a normal numeric scale,
	 * at either major or minor intervals. 
	 * 
	 * @param majorGrid true for major ticks, false for minor ticks
	 */
	private void addLinearTicks( boolean majorGrid ) {
	    ArrayList targetList = (majorGrid) ? majorTickPoints : minorTickPoints;
	    
		AxisElement axis = getAxis();
		CoordinateConverter converter = ((ChartData)getAxis().getParent().getParent()).getCoordinateConverter();
		PlotPoint point = null;
		Point2D screenPoint = null;

	    double dataStepSize = (majorGrid) ? axis.getMajorUnit() : axis.getMinorUnit();
	    double value = axis.getMin();
	    double maxValue = axis.getMax();
	    boolean useCategoryAxis = (axis.getAxisType() == 0);
	    boolean useValueAxis = (axis.getAxisType() == 2);
        
        // On a category axis without a special scale the step is the tick-mark interval, and minor
        // ticks fall halfway between, so an interval of 2 gives minor steps of 1.
        if (useCategoryAxis && !axis.hasSpecialScale()) {
            dataStepSize = axis.getMinorTickMark();
            
            if (!majorGrid) 
                dataStepSize /= 2;
        }
        
		// The maximum is inclusive: min 0, max 100, step 25 gives five points.
		while (value <= maxValue) {
	        if (is3D()) {
        	    point = getPointForValue( value );
	        } else if (useCategoryAxis) {
        	    point = converter.toPlotPoint(value, 1, 0, false, false);
	        } else if (useValueAxis) {
        	    point = converter.toPlotPoint(1, value, 0, false, false);
	        } else {
        	    point = converter.toPlotPoint(1, 1, value, false, false);
	        }
			screenPoint = converter.toScreen(point);
		    targetList.add(screenPoint);
		    value += dataStepSize;
		}
	}

    /**
     * Returns the maximum or the minimum of an axis, chosen by the
     * axis' reversal flag and the given flag.
     * 
     * @param axis the corresponding plot axis
     * @param minFlag selects the other end of the axis when set
     * @return the corresponding plot value
     */
    private double getAxisExtent(AxisElement axis, boolean minFlag) {
        // With no axis a far-off extent of plus or minus 9999 is returned, chosen by the flag.
        if (axis == null) {
            return minFlag ? 9999 : -9999;
        }        
            
        // The ends swap when exactly one of the two flags is set: flag set and axis not shown
        // gives the maximum; both set gives the minimum.
        return (minFlag ^ axis.isShown()) ? axis.getMax() : axis.getMin();
    }

    /**
     * Converts a value to a location in 3D space.
     * @param value the axis value
     * @return the 3D location
     */
    private PlotPoint getPointForValue(double value) {
	    CoordinateConverter converter = ((ChartData)getAxis().getParent().getParent()).getCoordinateConverter();
        PlotPoint point = null;
	    AxisElement xAxis = getPlotView().getAxis((byte) 0);
	    AxisElement yAxis = getPlotView().getAxis((byte) 1);
        
        AxisElement depthAxis = getPlotView().getAxis((byte) 2);
        double t, fixedV, fixedW;
        
	    // The axis being labelled takes the value; the other two coordinates are pinned to axis
	    // ends.
	    switch (getAxis().getAxisType()) {
	        case 0:
    	    	fixedW = getAxisExtent(depthAxis, converter.getChart3D().isVerticalFlip());
        	    t = (yAxis.isShown()) ? yAxis.getMax() : yAxis.getMin();
        	    point = converter.toPlotPoint(value, fixedW, 
        	            (yAxis.isCustomScale() ? Math.pow(10, t) : t), false, false);
                break;
	        case 1:
                boolean[] axisFlags = getPlotView().getValueLabelFlags();
              
                fixedV = getAxisExtent(xAxis, axisFlags[0]);
                fixedW = getAxisExtent(depthAxis, axisFlags[1]);
                
                point = converter.toPlotPoint(fixedV, fixedW, value, false, false); 
                break;
	        case 2:
    	    	fixedV = getAxisExtent(xAxis, converter.getChart3D().isFirstFlag());
        	    t = (yAxis.isShown()) ? yAxis.getMax() : yAxis.getMin();
        	    point = converter.toPlotPoint(fixedV, value, 
        	            (yAxis.isCustomScale() ? Math.pow(10, t) : t), false, false);
                break;
        }
        return point;
    }
	
	/**
	 * Adds major and minor ticks for logarithmic axes.
	 * @param majorGrid true for major ticks, false for minor ticks
	 */
	private void addLogTicks( boolean majorGrid ) {
	    ArrayList targetList = (majorGrid) ? majorTickPoints : minorTickPoints;
	    
		AxisElement axis = getAxis();
		CoordinateConverter converter = ((ChartData)getAxis().getParent().getParent()).getCoordinateConverter();
		PlotPoint point = null;
		// On a log axis min and max are exponents, truncated to whole powers.
		int startPower = (int)axis.getMin();
		int endPower = (int)axis.getMax();
		
		// The major unit should be an integral power such as 1, 2, 3, etc.
		int majorStep = Math.max(1, (int)(majorGrid ? axis.getMajorUnit() : axis.getMinorUnit()));
		double value = 0;
        
		if (majorGrid) {
		    // Only highlight major units
		    for (int i = startPower; i <= endPower; i += majorStep) {
    	    	value = Math.pow(10, i);
        	    if (is3D()) {
	                point = getPointForValue( value );
	            } else {
					point = converter.toPlotPoint(1, 1, value, false, false);
	            }
				targetList.add( converter.toScreen(point) );
			}
	    } else {
			// Step through powers to place tick marks between big labels
	        for (int i = startPower; i <= endPower; i += majorStep) {
	            // With a step of 1 the minor ticks at power i are 1..9 times 10^i; value carries
	            // across outer passes, so once it reaches 10 to the axis maximum no later power adds
	            // ticks.
	            for (int j = 1; j < 10 && value < Math.pow(10, axis.getMax()); j++) {
		            value = Math.pow( j, majorStep ) * Math.pow( 10, i );
		            if (is3D()) {
		                point = getPointForValue( value );
		            } else {
			            point = converter.toPlotPoint(1, 1, value, false, false);
		            }
				    targetList.add( converter.toScreen(point) );
        	    }
        	}
		}
	}
	
    /**
     * Reads the labels from a category-based axis.
     */
    private void buildCategoryLabels() {
        AxisElement axis = getAxis();

        com.tf.cvcalc.doc.chart.SeriesEntry longestSeries = (com.tf.cvcalc.doc.chart.SeriesEntry) findLongestSeries();
        
    	String[] labelVals = getChart().getController()
    	    .getCategoryLabels(longestSeries, axis.getNumberFormat());
	    short step = axis.getMajorTickMark();
	    // When labels are shown between categories the last slot is dropped, since labels stop
	    // strictly below maxValue.
	    double maxValue = axis.isCrossBetween() ? 
	        (axis.getMax() - 1) : axis.getMax();
	    
	    // The slots before the first category (room for a backward forecast) have empty labels.
	    for (double slot = axis.getMin(); slot < 1; slot += step) {
	    	labels.add("");
	    }
	    if (labelVals != null) {
	    	// Only every step-th category gets a label, bounded by both the axis maximum and the
	    	// number of category strings.
	    	for (int i = 0; i < labelVals.length && i < maxValue; i+= step) {
				// A missing category text becomes an empty label so positions stay matched to
				// categories.
				labels.add( new String((labelVals[i] == null) ? "" : labelVals[i]) );
	    	}
	    }
    }
    
    /**
     * Reads the labels from a series-based axis.
     */
    private void buildSeriesLabels() {
        String seriesName;
        ChartSeriesController seriesCtrl;
        
	    final int seriesCount = getChart().getChart().getSeriesCount();

	    // With no series the label list stays empty, and later sizing returns 0.
	    if (seriesCount == 0) {
	    	return;
	    }
	    short step = getAxis().getMajorTickMark();
	    
	    for (int i= 0; i< seriesCount; i += step) {
	        // Names always come from the first series controller of the group.
	        seriesCtrl = (ChartSeriesController)getPlotView().getSeriesList().getChild(0);
	        seriesName = getSeriesName(seriesCtrl.getSeriesAt(i));
	        labels.add(seriesName);
        }   
    }

	/**
	 * Reads date labels from a date-based axis.
	 */
	private void buildDateLabels() {
		AxisElement axis = getAxis();
		
	    int step = Math.max(1, (int)axis.getMajorUnit());
	    
	    boolean using1904 = usesDate1904();
	    
	    try{
			double value = axis.getMin();
			// The last date is dropped when labels sit between categories or the series are
			// rotated.
			double maxValue = (axis.isCrossBetween() || isRotated()) ?
					(axis.getMax() - 1) : axis.getMax();
			
			// Both ends are floored to the base time unit so labels start on a unit boundary.
			value = AxisDateUtil.floorToUnit(value, axis.getBaseTimeUnit(), using1904);
			maxValue = AxisDateUtil.floorToUnit(maxValue, axis.getBaseTimeUnit(), using1904);
			
			Calendar currentCal = DateSerials.toCalendar(using1904,value);
			Calendar maxCal = DateSerials.toCalendar(using1904, maxValue);
			String text = "";
			
			short numberFormat = axis.getNumberFormat();
			double dateSerial = 0.0;
			
			// Compared by instant so months of unequal length do not throw the count off; the end
			// date is inclusive.
			while (currentCal.getTimeInMillis() <= maxCal.getTimeInMillis()) {
				text = "";
				dateSerial = DateSerials.toSerial(using1904, currentCal);
				// Number format index 0 selects a default date pattern chosen by the major time
				// unit.
				text = formatValue(numberFormat, dateSerial, (numberFormat == 0));
				labels.add(text);
	    		// An unknown major time unit leaves the calendar unchanged.
	    		switch( axis.getMajorTimeUnit() ) {
                    case AxisExtRecord.DAYS:
		    		currentCal.add(Calendar.DATE, step);
			    	break;
				    case AxisExtRecord.MONTHS:
				    currentCal.add(Calendar.MONTH, step);
    					break;
	    			case AxisExtRecord.YEARS:
		    			currentCal.add(Calendar.YEAR, step);
			    		break;
			    }
		    }
	    }catch(FormatException e){
	    	e.printStackTrace();
	    }
    }

	/**
	 * Reads numeric labels from a value-based axis.
	 */
	private void buildValueLabels() {
		AxisElement axis = getAxis();
		short numberFormat = axis.getNumberFormat();
		
		boolean hasPercent = getPlotView().isPercent();
		double stepSize = axis.getMajorUnit();
		double value = axis.getMin();
		while (value <= axis.getMax()) {
			String text = "";
			if (hasPercent) {
				// Percent plots always use format 0 and append a percent sign.
				text = formatValue(0, value, false) + '%';
			} else {
				text = formatValue(numberFormat, value, false);
			}
			labels.add(text);
			value += stepSize;
		}
	}

	/**
	 * Reads labels for the powers of ten on a logarithmic axis.
	 */
	private void buildPowerLabels() {
		AxisElement axis = getAxis();
		short numberFormat = axis.getNumberFormat();
		boolean hasPercent = getPlotView().isPercent();
        double value = 0;
        
		int startPower = (int)axis.getMin();
		int endPower = (int)axis.getMax();
        
        // The major unit should be an integral power such as 1, 2, 3, etc.
		int majorStep = Math.max(1, (int)axis.getMajorUnit());
		
		// Only highlight major units
        for (int i = startPower; i <= endPower; i += majorStep) {
		    String text = "";
		    // Labels show the power itself: exponent 2 gives 100 formatted.
		    value = Math.pow(10, i);
		    
			if (hasPercent) {
			    String v = formatValue( 0, value, false);
				text = v + '%';
			} else {
				text = formatValue( numberFormat, value, false);
			}
			labels.add(text);
		}
	}	
	
	/* 
	 * Gets the series name of a specified series.
	 */
	private String getSeriesName(SeriesDoc aSeries)
	{		    
        String text = getChart().getText(aSeries.getNameRef(), false);
	    
        // Falls back to a generated name when the name reference gives no text.
        if (text == null) {
		    text = getDefaultSeriesName(aSeries);
	    }
        
	    return text;
	}
	
	/* 
	 * Gets the default series name of a specified series.
	 */
	private String getDefaultSeriesName(SeriesDoc aSeries) 
	{
		// Record index is zero-based, so the first series reads "S1".
		return "S" + ( aSeries.getRecord().getIndex() + 1);
	}

	/**
	 * Takes floating, date, or text values and formats them.
	 * 
	 * @param formatIndex the index of the number format to use
	 * @param value a value to format a string
	 * @param useDefault indicates to use a default date format
	 *    chosen by the axis time unit
	 * @return a formatted string for the value.
	 */
	private String formatValue(int formatIndex, double value, boolean useDefault) {
	    FormatTable cells = getChart().getFormatCells();
	    NumberFormatter formatter = getChart().getNumberFormatter();
        CellFormat format = null;

	    // The class lock guards the shared cache so concurrent views do not build it twice
	    // half-way.
	    synchronized(ChartTickLabelsView.class) {
    	    // save performance by caching date patterns
		    if (shortDateFormat == null) {
			    shortDateFormat = new CellFormat("yy-mm-dd", 
		    	    formatter.parse("yy-mm-dd"));
		        
		        // save some time by caching other values
			    yearMonthFormat = new CellFormat("yyyy-mm", 
					formatter.parse("yyyy-mm"));	
			    yearFormat = new CellFormat("yyyy", 
					formatter.parse("yyyy"));
		    }
		}
		    
	    // ensure that we don't exceed the array bounds
    	if( (cells.size()-1) < formatIndex ) {
			formatIndex = 0;
		}
	    
	    // can use a cached format if this is used for general format
	    if (useDefault) {
		    // An unknown time unit leaves format null here.
		    switch( getAxis().getMajorTimeUnit() ) {
		        case AxisExtRecord.DAYS:
    			    format = shortDateFormat;
	    		    break;
		        case AxisExtRecord.MONTHS:
    			    format = yearMonthFormat;
	    		    break;
    			case AxisExtRecord.YEARS:
	    			format = yearFormat;
		    	    break;
	    	}
	    } else {
		    format = (CellFormat)cells.get(formatIndex);
	    }
		char[] chars = formatter.format(format.getPattern(),value,usesDate1904());
	    // A null result from the formatter is shown as an empty label.
	    if (chars == null) {
            return "";
		} else {
		    return new String(chars);
		}
	}
	
	/**
     * Finds out whether dates start from January 1, 1900 or January 1, 1904.
     * @return true if using 1904 mode
     */
	private boolean usesDate1904() 
	{
	    return getChart().isDate1904();
	}	

	/**
	 * Deduces which types of automatic axis labels to use.
	 * In this case, use the chart to decide.
	 */
	private void chooseLabelModeFromChart() {
	    AxisExtRecord axisExt = getChartDoc().getAxisExtRecord();
	    ValueRangeRecord valueRange = getChartDoc().getValueRangeRecord();
	    
	    // A value range record decides first; only without one is the axis-extension record
	    // checked for a date axis.
	    if (valueRange != null) {
	        if (valueRange.isLogScale()) {
	            // logarithmic value axis
	            setLabelMode((byte) 5);
	        } else {
	            // linear value axis
	            setLabelMode((byte) 0);
	        }
	    } else if (axisExt == null) {
	        // category axis
	        setLabelMode((byte) 1);
	    } else if (axisExt.isDateAxis()) {
	        // date axis
	        setLabelMode((byte) 3);
	    } else {
	        // category axis
	        setLabelMode((byte) 1);
	    }
	}

	/**
	 * Deduces which types of automatic axis labels to use
	 * for a value axis.
	 */
	private void chooseLabelMode() {
	    ValueRangeRecord valueRange = getChartDoc().getValueRangeRecord();
	    
	    if (valueRange.isLogScale()) {
	        // logarithmic value axis
	        setLabelMode((byte) 5);
	    } else {
	        // linear value axis
	        setLabelMode((byte) 0);
	    }
	}
	
	/**
	 * Returns the largest unrotated label width.
	 * @return the largest label width
	 */
    public int getMaxWidth() {
        int width = 0;
        for (int i = 0, n = labels.size(); i < n; i++) {
            // Bounds share one width, so this is the same value getLabelWidth returns.
            if (labelBounds[i].width > width){
        		width = labelBounds[i].width;
            }
        }
        return width;
    }
	
    /**
     * Returns the largest unrotated label height.
	 * @return the largest label height
	 */
    public int getMaxHeight() {
        int height = 0;
        for (int i = 0, n = labels.size(); i < n; i++) {
            if (labelBounds[i].height > height) {
        		height = labelBounds[i].height;
            }
        }
        return height;
    }

    /**
	 * Returns whether no label bounds are available.
     */
    private boolean hasNoBounds() {
        return ((labelBounds == null) || (labelBounds.length == 0));
    }
	
	/**
	 * Places labels at their anchor points in 3D mode.
	 */
	private void positionLabels() {
	    if (hasNoBounds()) {
	        return;
	    }
	    
	    int x, y;
	    Point2D point = null;
	    
	    byte position = getAxis().getTickPosition();
	    int count = labels.size();

	    Rectangle group = null;
    	for (int i = 0; i < count; i++) {
    		point = (Point2D)labelPoints.get(i);
    		// The horizontal shift is a factor of the label width taken from the 3D settings.
    		x = (int)(point.getX() + (labelBounds[i].width * getAxisOffset( position )));
    		y = (int)(point.getY() + getLabelOffset( position, i ));
    		setLabelLocation(i, x, y);
    		group = group == null ? new Rectangle(labelBounds[i]) : group.union(labelBounds[i]);
    	}
	    setBounds(group.x, group.y, group.width, group.height);
	}
	
	/**
	 * Returns the 3D parameters (a wrapper).
	 * @return an instance that holds user-facing 3D rotation
	 */
	public Chart3dView getChart3dParams() {
    	CoordinateConverter converter = ((ChartData)getAxis().getParent().getParent()).getCoordinateConverter();
	    return converter.getChart3D();
	}

	/**
	 * Returns the horizontal shift factor, in label widths, for a tick position.
	 */
	public double getAxisOffset(byte position) {
	    switch (position) {
	        case 0:
	            return getChart3dParams().getLabelShiftX();
	        case 1:
	            return getChart3dParams().getMidLabelShiftX();
	        case 2:
	            return getChart3dParams().getAltLabelShiftX();
	        default:
	            return 0.0;
	    }
	}

	/**
	 * Returns the vertical shift of a label for a tick position.
	 */
	public double getLabelOffset(byte position, int index) {
	    switch (position) {
	        case 0:
	            return getChart3dParams().getLabelShiftY();
	        case 1:
	            // Middle position lifts the label by half its height so it is centred on the
	            // anchor.
	            return -labelBounds[index].height / 2;
	        case 2:
	            return getChart3dParams().getAltLabelShiftY();
	        default:
	            return 0.0;
	    }
	}
	
	/**
	 * Position the labels. This needs to know the widths of the axis
	 * labels and the size of the chart.
	 */
	private void positionRelativeToAxis() {
	    if (hasNoBounds()) {
	        return;
	    }
	    ChartData plotView = (ChartData)getAxis().getParent().getParent();
	    
		byte position;
		AxisElement axisPrim = getAxis();
		AxisElement axisSecond;

		// determine axis position
		position = getAxis().getTickPosition();

		// determine second axis for ref.
		if (position == 0) {
		    axisSecond = plotView.getAxisGroup().getSecondAxis();
		} else {
		    axisSecond = plotView.getAxisGroup().getFirstAxis();
		}

		// get chart bounds
		int chartLeft;
        chartLeft = plotView.getAxisGroup().getFirstAxis().getBounds2().width;
		int chartTop = (isAxisHidden()) ?
			plotView.getAxisGroup().getAxisAt((byte) 2).getBounds2().height :
			plotView.getAxisGroup().getSecondAxis().getBounds2().height;

		
		// get axis coors
		Rectangle rAxis = axisPrim.getBounds2();
		int pointCount = labelPoints.size();
		int spacer = getSpacing();
		byte placement = getAxis().getPlacement();
		
		byte tickMarkType = getTickMarkType();

		double x = 0, y = 0;
		boolean isAxisCrossing = GeometryUtil.isAxisCrossing(axisPrim, axisSecond);

		// re-position each label
		for (int i = 0; i < pointCount; i ++){
            Point2D point = (Point2D) labelPoints.get(i);
		    // Each label is first centred on its anchor, then one coordinate is overridden by the
		    // label position.
		    x = point.getX() - labelBounds[0].width/2;
		    y = point.getY() - labelBounds[0].height/2;

		    switch (placement) {
		        case 0:
    	    		if (isAxisCrossing) {
    	    		    if(tickMarkType == 3) {
    	    		        // Tick mark type 3 places the label just outside the axis without the
    	    		        // axis offset.
    	    		        x = -labelBounds[0].width - spacer;
        		    	} else {
        		    	    x = -rAxis.x - labelBounds[0].width - spacer;
            		    }
    	    		} else {
        		    	x = chartLeft - rAxis.x + spacer;
    	    		}
		        	break;
		        case 1:
	    			if (isAxisCrossing) {
			        	if(tickMarkType == 3) {
			        	    y = spacer;
        		    	} else {
        		    	    y = chartTop - rAxis.y + spacer;
        		    	}
                    } else {
        				y = -rAxis.y - labelBounds[0].height - spacer;
                    }
			    	break;
		        case 2:
		            if (!isAxisCrossing) {
			        	if(tickMarkType == 3) {
    					x = spacer;
        		    	} else {
        		    	    x = chartLeft - rAxis.x + spacer;
        		    	}
		            } else {
				        x = -rAxis.x - labelBounds[0].width - spacer;
                    }
				    break;
		        case 3:
	    		    if (!isAxisCrossing) {
            			if(tickMarkType == 3) {
            			    y = -labelBounds[0].height - spacer;
                        } else {
            				y = -rAxis.y - labelBounds[0].height - spacer;
                        }
                    } else {
            			y = chartTop - rAxis.y + spacer;
                    }
			    	break;
		        case 4:
			        x = spacer;
		        	break;
                default:
                	break;
		    }
    		setLabelLocation(i, (int) x, (int) y);
		}
		// Group bounds use only the first and last labels, relying on labels lying in order along
		// the axis.
		computeLabelGroupBounds( placement, isAxisCrossing );
	}

	/**
     * Creates an overall bounding box for simple layout.
	 * @param placement the placement of the axis
	 * @param isAxisCrossing the result of the axis crossing test
	 */
	private void computeLabelGroupBounds(byte placement, boolean isAxisCrossing) {
        if ((labelBounds == null)||(labelBounds.length ==0)) {
    		return; 
        }
        int x = 0;
        int y = 0;
        int width = 0; 
        int height = 0;
		Rectangle rFirstLabelBound = labelBounds[0];
		Rectangle rLastLabelBound = labelBounds[labelBounds.length - 1];
		int spacer = getSpacing();

		switch (placement) {
			case 0:
            case 2:
				if ( !isAxisCrossing) {
					x = rFirstLabelBound.x - spacer;
				} else {
					x = rFirstLabelBound.x; 
				}
				y = Math.min( rFirstLabelBound.y, rLastLabelBound.y );
				width = rFirstLabelBound.width + spacer;
				height = Math.abs(rFirstLabelBound.y - rLastLabelBound.y) +
					rLastLabelBound.height;
				break;
            case 1:
			case 3:
				x = Math.min( rFirstLabelBound.x, rLastLabelBound.x );
				if ( isAxisCrossing) {
					y =  rFirstLabelBound.y - spacer;
				} else {
					y =  rFirstLabelBound.y; 
				}
				width = Math.abs(rFirstLabelBound.x - rLastLabelBound.x) +
					rLastLabelBound.width;
				height = rFirstLabelBound.height + spacer;
				
				break;
            case 4:
                break;
		}
        
        setBounds( x, y, width, height );
    }

	/**
	 * Moves a label to a location; indices past the last label are ignored.
	 */
	private void setLabelLocation(int index, float x, float y) {
	    // Extra anchor points beyond the label count are skipped.
	    if (index > labelBounds.length - 1) {
	        return;
	    }
	    labelBounds[index].x = Math.round(x);
	    labelBounds[index].y = Math.round(y);
	}
	
	/**
	 * Determines text layout based on axis properties.
	 */
	 private void setupTextLayoutH() 
	 {
	    AxisElement axis = getAxis();
	    
	    AxisElement valueAxis = 
	        (axis.getTickPosition() == 0) ? 
	            ((ChartData)getAxis().getParent().getParent()).getAxisGroup().getSecondAxis() :
	                ((ChartData)getAxis().getParent().getParent()).getAxisGroup().getFirstAxis();
	        
	    boolean isSimpleCase = 
	        (!GeometryUtil.isAxisCrossing(axis, valueAxis));
	    	    
        textView.setVerticalAlign((byte) 2);

	    if (axis.getPlacement() == 0) {
	        if (!isSimpleCase) {
                textView.setHorizontalAlign((byte) 3);
	        } else {
                textView.setHorizontalAlign((byte) 1);
	        }
	    } else {
    	    if (getAxis().getPlacement() 
		            == 2) {
		        if (isSimpleCase) {
	                textView.setHorizontalAlign((byte) 1);
		        } else {
	                textView.setHorizontalAlign((byte) 3);
		        }
	        } else if (getAxis().getPlacement()
		            == 4) {
    	        textView.setHorizontalAlign((byte) 1);
	            textView.setVerticalAlign((byte) 2);
    	    } else {
	            textView.setVerticalAlign((byte) 1);
	            textView.setHorizontalAlign((byte) 2);
	        }
	   }
       textView.setRenderContext(getChart().getCanvas().getRenderContext());
	}
	
	/**
	 * Determines text layout based on axis properties.
	 */
	private void setupTextLayoutV() {	    
	    boolean  flipped = getPlotView().getCoordinateConverter().getChart3D().isFlipped();
	    
        if (getAxis().getTickPosition() == 1) {
             if (flipped) {
                 textView.setHorizontalAlign((byte) 3);
             } else {
                 textView.setHorizontalAlign((byte) 1);
             }
            textView.setVerticalAlign((byte) 2);
        } else {
            textView.setHorizontalAlign((byte) 2);
            textView.setVerticalAlign((byte) 1);
        }
	    
	   textView.setRenderContext(getChart().getCanvas().getRenderContext());
	}
	
	/**
	 * Initializes this object's state.
	 */
	private void initTextObjects(){
		// Created once and reused on later updates
		if (textRenderer == null) {
			ChartViewHost chart = getChart();
			textRenderer = new TextRenderer(chart.getFormatSettings(), 
			        chart.getFormatCells(), chart.getTextFormat());
		}

		if (textView == null) {
			textView = new TextParams("");
	    }

		textView.setFontIndex(resolveFontSize());
		textView.setTop(getFontFlags());	    
	}
	
	/**
	 * Chooses the text layout for 3D or flat plots.
	 */
	private void setupTextLayout() {
    	if (((ChartData)getAxis().getParent().getParent()).is3D()) {
    	    // 3D case
    	    setupTextLayoutV();
    	} else {
    	    // normal case
    	    setupTextLayoutH();
    	}
	}
	
	/**
	 * Gets the font size of this element, falling back to the
	 * chart's default font.
	 * 
	 * @return the font size, or 0 if no font is set
	 */
	public short resolveFontSize() {
	    FontRecord f = ((AxisDocElement)getModel()).getFontRecord();
		
		if (f == null) {
		    f = getChart().getChartModel().getDefaultFont();
		}
		if (f == null) {
		    return 0;
		} else {
		    return f.getFontSize();
		}
	}

	/**
	 * Gets the font flags of this element, falling back to the
	 * chart's default text format.
	 * @return the font flags
	 */
	public short getFontFlags() {
	    TickRecord data = ((AxisDocElement)getModel()).getTickRecord();
		if( data != null ) {
			return data.getFontFlags();
	    } else {
	    	return getChart().getChartModel().getDefaultTextFormat().getFontFlags();
	    }
	}
	
	/**
	 * Returns the document model of this element.
	 * @return the axis records
	 */
	public AxisDocElement getChartDoc() {
	    return (AxisDocElement)getModel();
	}
	
    /**
     * Returns the axis this element belongs to. 
     */
	public AxisElement getAxis() {
	    return (AxisElement)getParent();
	}

    /**
     * Returns the plot view associated with this element. 
     */
	private ChartData getPlotView() {
	    return (ChartData)getParent().getParent().getParent();
	}
	
	/**
	 * Returns the tick mark mode for this axis, 3 when no tick record exists. 
	 */
	public byte getTickMarkType() {
		TickRecord data = getChartDoc().getTickRecord();
		// With no tick record the type defaults to 3.
		if (getChartDoc().getTickRecord() == null)
			return 3;
		else	
			return data.getTickMarkType();
	}
	
	/**
	 * Determines the relative location of each label.
	 */
	public byte getLabelPosition() {
		TickRecord data = getChartDoc().getTickRecord();
		
		if (getChartDoc().getTickRecord() == null) {
			return defaultLabelPosition();
		} else {
			return data.getLabelPosition();
		}
	}
	
	private byte defaultLabelPosition() {
	    byte result = 0;
	    
	    // Tick positions 0, 1 and 2 default to label position 1; anything else gives 0.
	    switch( getAxis().getTickPosition() ) {
	        case 0:
    	    case 1:
	        case 2:
    	        result = 1;
        }
	    return result;
	}
	
	/**
	 * Determines whether inner tick marks should appear on the plot axis or
	 * simply skirt along the outside.
	 */
	public byte getTickMarkKind() {
		TickRecord data = getChartDoc().getTickRecord();
		if (getChartDoc().getTickRecord() == null)
			return 0;
		else	
			return data.getTickMarkKind();
	}
	
	/**
	 * Determines how to find the ticks - either by processing the data
	 * or by treating it like a number line.
	 */
	public void setLabelMode(byte labelMode) {
		this.labelMode = labelMode;
	}
	
	/**
	 * Determines how to find the ticks - either by processing the data
	 * or by treating it like a number line.
	 */
	public byte getLabelMode() {
		return labelMode;
	}
	
	/**
	 * Indicates if labels are placed and no plot view padding applies.
	 */
	public boolean hasOuterLabels() {
	    return (getLabelPosition() != 0) &&
	        (!isOffsetAllowed());
	}
	
	/**
	 * Indicates if tick marks are drawn and no plot view padding applies.
	 */
	public boolean hasInnerLabels() {
	    return (getTickMarkKind() != 0) &&
	        (!isOffsetAllowed());
	}
	
	/**
     * Indicates whether plot view padding can be used.
	 * 
	 * @return true if labels should always be contained
	 */
	private boolean isOffsetAllowed() {
	    AxisElement axis = getAxis();
	    
	    // Padding is possible only for rotated series on tick position 0, and never on time or
	    // special scales.
	    if (!isRotated() || (axis.getTickPosition() != 0)) {
	        return false;
	    } else if (getPlotView().usesChart3dSettings()) {
	    	return getPlotView().getCoordinateConverter().getChart3D().allowsLabelOffset() 
	    	    && !axis.hasTimeScale()
            	&& !axis.hasSpecialScale();
	    } else {
            return !axis.hasTimeScale()
        	    && !axis.hasSpecialScale();
	    }
	}
		
	/**
	 * Returns whether these labels take part in hit testing.
	 * 
	 * @return true if the labels can be hit
	 */
	public boolean isVisible() {

		// Rotated category labels on tick position 0 are hittable only while the angle test holds.
		if (isRotated() && !getAxis().hasTimeScale()
                && getAxis().getAxisType() == 0 && 
			getAxis().getTickPosition() == 0) {
			return isAngleNearHorizontal();
		} else if (((ChartData)getAxis().getParent().getParent()).hidesValueLabels() &&
		    getAxis().getAxisType() == 1 ) {
			return false;
		} else {
	        return !((getChartDoc().getTickRecord() != null) && 
			    getChartDoc().getTickRecord().getTickMarkType() == 0);
		}
	}
	
	private boolean isRotated() {
	    return ((SeriesCtrl)getParent().getParent().getParent().getParent().getParent()).hasRotatedSeries();
	}
	
	/**
	 * Returns whether a rotation is set and its angle lies within
	 * 45 degrees of 0 or 180 degrees.
	 * 
	 * @return true if no angle record exists or the angle matches
	 */
	private boolean isAngleNearHorizontal() {
	    AngleRecord angleRecord = ((ChartGroupDocElement)getAxis().getParent()
	        .getParent().getModel()).getAngleRecord();
		
		// If there are no records being used, it's safe to assume normal.
	    if (angleRecord == null) {
	        return true;
	    }
		
	    double angle = angleRecord.getAngle();
        // A rotation of none or a non-positive rotation counts as unrotated and makes the test
        // false.
        boolean unrotated = (angleRecord.isRotationNone() || (angleRecord.getRotation() <= 0));

        // Angles near horizontal pass: 30 or 200 gives true, 90 or 270 gives false.
        return (!unrotated) && 
            (
                (angle < 45.0) 
             || (angle >= 135.0) && (angle < 225.0)
             || (angle >= 315.0)
            );
	}
	
	public int getSpacing() {
		return spacing;
	}

	public void setSpacing(int spacing) {
		this.spacing = spacing;
	}

    private int computeMaxLabelWidth(ChartCanvas g) {
	    int labelWidth = 0;
	    int maxWidth = 0;
        // No labels means a width of 0 and therefore zero-width bounds.
        if (labels.size() == 0) {
            return 0;
        }

		short fontSize = resolveFontSize();
		
		for (int i = 0; i < labels.size(); i++) {
             labelWidth = g.getTextWidth(fontSize, (String)labels.get(i));
			if (maxWidth < labelWidth)
				maxWidth = labelWidth;
	    }
	    return maxWidth;
	}

	/**
	 * Finds the series with the greatest data length.
	 * 
	 * @return the matching series, or null if there is none
	 */
	private SeriesDoc findLongestSeries() {
		BarGroupCtrl seriesList = getPlotView().getSeriesList();

		ChartSeriesController seriesCtrl;
		int groupCount = seriesList.getChildCount();
		SeriesDoc longest = null, series;

		for (int i = 0; i < groupCount; i++) {
			seriesCtrl = (ChartSeriesController) seriesList.getChild(i);
			for( int j=0, count = seriesCtrl.getSeries().size(); j < count; j++) {
			    series = (SeriesDoc)seriesCtrl.getSeries().get(j);
				// Strictly greater replaces, so among equal lengths the first series found is
				// kept.
				if ((longest == null) || (longest.getRecord().getDataRange().getLength() < series.getRecord().getDataRange().getLength())) {
					longest = series;
				}
			}
		}

		return longest;
	}
	
	@Override
	public String toString() {
	    StringBuffer sb = new StringBuffer("TickLabelsView : ");
	    for (int i = 0; i < labels.size(); i++) {
	        sb.append(labels.get(i));
	        // A separator goes between labels only, not after the last.
	        if (i != (labels.size() - 1)) {
	            sb.append(", ");
	    	}
	    }
	    return sb.toString();
	}
	
    /**
     * Applies a format such as a font to an object.
     * 
     * @param format a formatting template
     * @param zoom the zoom factor
     */
    public void applyTransform(Transform format, float zoom) {
        // Hidden text is not rescaled.
        if (!isTextVisible()) {
            return;
        }
        
	    FontRecord f = ((AxisDocElement)getModel()).getFontRecord();
        
        // Only an element's own font record is changed; the chart default font is left alone.
        if (f != null) {        		
	        f.setFontSize(format.apply(getFontSize(), zoom));
        }
	}	
    
	public short getFontSize() {
	    return fontSize;
	}
	
	 @Override
	 public ChartElement hitTest(int x, int y) {
	     // In 3D the labels stand apart along the cube's edges, over the plot: a hit must be on a label.
	     if (isVisible() && (!is3D() || !hasNoBounds() && Arrays.stream(labelBounds).anyMatch(r -> r.contains(x, y)))) {
	         return super.hitTest(x, y);
	     } else {
	         return null;
	     }
	 }

	@Override
	public byte getType() {
	    return 110;
	}

    public void setFontSize(short fontSize) {
        this.fontSize = fontSize;
    }
	
	public boolean isTextVisible() {
	    FontRecord f = ((AxisDocElement)getModel()).getFontRecord();
	    
	    if (f == null) {
	        return getChart().getChartModel().getDefaultFont().isTextVisible();
	    } else {
	        return f.isTextVisible();
	    }
	}
	
	public ArrayList getLabels() {
	    return labels;
	}
	
	public String getLabel(int index) {
	    return (String)labels.get(index);
	}

	public int getLabelWidthAt(int labelIndex) {
	    return labelBounds[labelIndex].width;
	}

	public TextParams getTextView() {
	    return textView;
	}

	public Rectangle[] getLabelBounds() {
	    return labelBounds;
	}

	public TextRenderer getTextRenderer() {
	    return textRenderer;
	}

	public ArrayList getLabelPoints() {
	    return labelPoints;
	}
	
	public ArrayList getMajorTickPoints() {
	    return majorTickPoints;
	}

	public ArrayList getMinorTickPoints() {
	    return minorTickPoints;
	}

}
