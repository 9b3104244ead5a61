/*
 * Builds the drawing children for one chart group and keeps the data set of the series that group
 * draws. createChildren clears earlier state and collects the series records whose type link
 * matches the group's chart sub type, together with their upper and lower sub-series. It hands
 * those sub-series to the series-list and marker-list controllers and fills a ChartDataSet with a
 * value, a label and an aux row per series. It then reads the first series' style shorts, and only
 * after that builds the children's own children and the optional layers that the document flags
 * ask for. Each child's position from addChild is kept in an index field that the getters read
 * back, and onLayout resets those fields to -1. getMaxValue and getMinValue widen the data set
 * range with the ranges of the trendline and error bar children.
 */
package com.tf.cvcalc.view.chart.ctrl;

import com.tf.cvcalc.doc.chart.ChartGroup;
import com.tf.cvcalc.doc.chart.ChartLayout;
import com.tf.cvcalc.doc.chart.ChartObject;
import com.tf.cvcalc.doc.chart.PointFormat;
import com.tf.cvcalc.doc.chart.SeriesEntry;
import com.tf.cvcalc.doc.chart.SeriesList;
import com.tf.cvcalc.doc.chart.SeriesRecord;
import com.tf.cvcalc.doc.chart.SubSeriesEntry;
import com.tf.cvcalc.doc.chart.constant.ChartConstants;
import com.tf.cvcalc.view.chart.ChartViewHost;
import com.tf.cvcalc.view.chart.ctrl.data.ChartDataSet;
import java.util.ArrayList;

public class ChartSeriesController extends CompositeElement implements ChartFormat {
    
    /**
     * Positions of the always-built children in the child list, as returned by addChild; -1 until
     * createChildren runs, and -1 again after onLayout.
     */
    private int primaryIndex = -1;
    private int secondaryIndex = -1;
    private int tertiaryIndex = -1;
    
    /**
     * Positions of the optional children; each stays -1 when the document does not turn that layer
     * on, and its getter then passes -1 to getChild.
     */
    private int dropLinesIndex = -1;
    private int highLowIndex = -1;
    private int upDownBarIndex = -1;
    private int leaderLineIndex = -1;
    private int dataLabelIndex = -1;
    private int secondaryLabelIndex = -1;
    private int extraIndex = -1;
    
    /**
     * SeriesEntry objects for the kept series, in series-list order; a series' position here, not
     * its position in the document's series list, is the index its sub-series entries carry.
     */
    private ArrayList series = new ArrayList();
    
    /**
     * Sub-series entries built from getLowerSeries and getUpperSeries; attachEntries gives the
     * lower ones to the marker-list controller and the upper ones to the series-list controller.
     */
    private ArrayList lowerEntries = new ArrayList();
    private ArrayList upperEntries = new ArrayList();
    
    /**
     * Built by buildDataSet during createChildren; getSeriesCount, getPointCount, getMaxValue and
     * getMinValue dereference it, so they throw NullPointerException if called before the first
     * build.
     */
    private ChartDataSet dataSet;
    /**
     * Read from the first series' record by readStyles; neither createChildren nor readStyles
     * resets them, so null style bytes leave the previous value in place, which is 0 after
     * construction or onLayout.
     */
    private short firstStyle = 0;
    private short lastStyle = 0;


    public ChartSeriesController(com.tf.cvcalc.doc.chart.ChartModel model, ChartElement parent) {
        super(model, parent);
    }
    
    
    /**
     * Clearing first keeps a rebuild from appending a second copy of each entry. The order
     * matters: buildSeries fills series and the upper and lower lists, which attachEntries and
     * buildDataSet read. readStyles and showsUpDownBars call getSeriesCount, which needs dataSet.
     */
    @Override
	public void createChildren() {
        
        disposeChildren();
        
        series.clear();
        lowerEntries.clear();
        upperEntries.clear();
        
        ChartGroup groupDoc = getChartDoc();
        
        // All four controllers are built before the series are collected, but only the primary
        // plot is added now; the series-list, marker-list and label controllers are added near the
        // end, so their indices come after the optional layers.
        CoordinateController primaryController = new CoordinateController(groupDoc, this);
        SeriesListController secondaryController = new SeriesListController(groupDoc, this);
        MarkerListController tertiaryController = new MarkerListController(groupDoc, this);
        DataLabelController labelController = new DataLabelController(groupDoc, this);
        DataLabelController secondaryLabels = createSecondaryLabels(groupDoc);
        
        // add to children list
        this.primaryIndex = addChild(primaryController);
        
        buildSeries();
        
        attachEntries(secondaryController, tertiaryController);
        
        buildDataSet();
        
        readStyles();
        
        // These run after buildDataSet, so a child that reads this group's data set while it is
        // being built finds it filled; ErrorBarSeries, for one, reads it in its constructor
        // through its parent's parent.
        primaryController.createChildren();
        secondaryController.createChildren();
        tertiaryController.createChildren();
        labelController.createChildren();
        
        // Present only when createSecondaryLabels found leader lines plus line labels or line
        // values.
        if (secondaryLabels != null) {
            this.secondaryLabelIndex = addChild(secondaryLabels);
            secondaryLabels.setMode((byte) 1);
            secondaryLabels.createChildren();
        }
        
        // Each optional layer is created only when its document flag is set; otherwise its index
        // field keeps -1 and its layout step in layoutAll is skipped.
        if (groupDoc.hasColumnSeries()) {
            ColumnSeriesCtrl dropLines = new ColumnSeriesCtrl(groupDoc, this);
            this.dropLinesIndex = addChild(dropLines);
        }
        
        if (groupDoc.hasAreaSeries()) {
            AreaSeriesCtrl highLowLines = new AreaSeriesCtrl(groupDoc, this);
            this.highLowIndex = addChild(highLowLines);
        }
        
        if (showsUpDownBars()) {
            DropLineController upDownBars = new DropLineController(groupDoc, this);
            // Added with addChildAndUpdate rather than addChild; in this class the up-down layer
            // is the only child added that way.
            this.upDownBarIndex = addChildAndUpdate(upDownBars);
        }
        
        if (groupDoc.hasLeaderLineSeries()) {
            LeaderLineController leaderLines = new LeaderLineController(getModel(), this);
            this.leaderLineIndex = addChild(leaderLines);
        }
        
        this.secondaryIndex = addChild(secondaryController);
        this.tertiaryIndex = addChild(tertiaryController);
        this.dataLabelIndex = addChild(labelController);
        
        if (groupDoc.hasSeriesPattern()) {
            SeriesPatternController patternController = new SeriesPatternController(groupDoc, this);
            this.extraIndex = addChild(patternController);
        }
    }
    
    
    /**
     * True when the data set has no rows; buildDataSet sizes it with the number of kept series, so
     * a group whose sub type matches no record has no data.
     */
    public boolean hasNoData() {
        return (getSeriesCount() == 0);
    }
    
    
    /**
     * Hands every upper entry to the series-list controller and every lower entry to the
     * marker-list controller, each in the order buildSeries collected them; it must run after
     * buildSeries, which fills both lists.
     */
    private void attachEntries(SeriesListController secondaryController,
            MarkerListController tertiaryController) {
        
        int secondaries = upperEntries.size();
        int tertiaries = lowerEntries.size();
        
        for (int i = 0; i < secondaries; i++) {
            secondaryController.addSeries((SubSeriesEntry)upperEntries.get(i));
        }
            
        for (int i = 0; i < tertiaries; i++) {
            tertiaryController.addSeries((SubSeriesEntry)lowerEntries.get(i));
        }
    }


    /**
     * Returns a label controller in mode 1 only when the group has leader lines and also line
     * labels or line values, and null otherwise, which leaves secondaryLabelIndex at -1.
     */
    private DataLabelController createSecondaryLabels(ChartGroup groupDoc) {

        if (hasLeaderLines() && (groupDoc.hasLineLabels() || groupDoc.hasLineValues())) {
            DataLabelController secondaryLabels = new DataLabelController(groupDoc, this);

            if (secondaryLabels != null) {
                secondaryLabels.setMode((byte) 1);
            }

            return secondaryLabels;
        }

        return null;
    }
    
    
    /**
     * Up-down bars need at least two series and no data source. Because hasDataSource is false for
     * combined groups, a combined group passes that test too. Example: three series and no data
     * source return the document's drop-lines flag, while one series returns false.
     */
    private boolean showsUpDownBars() {
        
        if (!hasDataSource() && getSeriesCount() > 1) {
            return getChartDoc().hasDropLines();
        }
        
        return false;
    }
    
    
    /**
     * The model given to the constructor must be a ChartGroup; every document flag read in this
     * class goes through this cast.
     */
    private ChartGroup getChartDoc() {
        return (ChartGroup)getModel();
    }
    
    /**
     * The grandparent must be a ChartData element; the cast throws ClassCastException otherwise.
     */
    private ChartData getChartData() {
        return (ChartData)getParent().getParent();
    }
    
    
    /**
     * Starts from the data set's maximum for the coordinate and raises it to any larger maximum
     * that a trendline child of the marker-list controller or an error bar child of the
     * series-list controller reports. Example: a data maximum of 10, an error bar reaching 12 and
     * a trendline reaching 11 give 12. Every child of those two controllers must be of the cast
     * type.
     */
    public double getMaxValue(byte coordinate) {
        
        double max = dataSet.getMax(coordinate);
        
        int trendlineCount = getTertiaryPlot().getChildCount();
        for (int i = 0; i < trendlineCount; i++) {
            max = Math.max(max, ((TrendlineControl)getTertiaryPlot().getChild(i)).getMax(coordinate));
        }
        
        int errorSeriesCount = getSecondaryPlot().getChildCount();
        for (int i = 0; i < errorSeriesCount; i++) {
            max = Math.max(max, ((ErrorBarSeries)getSecondaryPlot().getChild(i)).getMaxValue(coordinate));
        }
        
        return max;
    }
    
    
    /**
     * Mirror of getMaxValue: the data set minimum, lowered by any trendline or error bar minimum
     * below it, so the range covers bars and trendlines that extend past the data.
     */
    public double getMinValue(byte coordinate) {
        
        double min = dataSet.getMin(coordinate);
        
        int trendlineCount = getTertiaryPlot().getChildCount();
        for (int i = 0; i < trendlineCount; i++) {
            min = Math.min(min, ((TrendlineControl)getTertiaryPlot().getChild(i)).getMin(coordinate));
        }
        
        int errorSeriesCount = getSecondaryPlot().getChildCount();
        for (int i = 0; i < errorSeriesCount; i++) {
            min = Math.min(min, ((ErrorBarSeries)getSecondaryPlot().getChild(i)).getMinValue(coordinate));
        }
        
        return min;
    }
    
    
    /**
     * Rows of the data set, one per kept series.
     */
    public int getSeriesCount() {
        return dataSet.getRowCount();
    }
    
    
    /**
     * Columns of the data set, read as the number of points.
     */
    public int getPointCount() {
        return dataSet.getColumnCount();
    }
    
    
    /**
     * Walks every record of the document's series list and keeps those whose type link sub type
     * equals this group's sub type. Example: if records 0 and 2 match, they get group positions 0
     * and 1, and the upper and lower entries of record 2 carry index 1, with j counting within its
     * own upper or lower list. A null upper or lower list adds nothing.
     */
    private void buildSeries() {
        
    	SeriesList seriesList = getChartDoc().getSeriesList();
        int count = seriesList.getCount();
        
        SeriesRecord record = null;
        
        for (int i = 0; i < count; i++) {
            
            record = seriesList.getSeriesRecord(i);
            
            // get all series of the current chart sub type
            if (record.getTypeLink().getSubType() == getChartSubType()) {
                
                int index = addSeries(new SeriesEntry(seriesList, i, record));
                
                ArrayList uppers = seriesList.getUpperSeries(i);
                for (int j = 0; uppers != null && j < uppers.size(); j++) {
                    upperEntries.add(new SubSeriesEntry(seriesList, index, j, (SeriesRecord)uppers.get(j)));
                }
                
                ArrayList lowers = seriesList.getLowerSeries(i);
                for (int j = 0; lowers != null && j < lowers.size(); j++) {
                    lowerEntries.add(new SubSeriesEntry(seriesList, index, j, (SeriesRecord)lowers.get(j)));
                }
            }
        }
    }
    
    
    /**
     * Builds one data set row per kept series from the view host's raw values and adds three
     * arrays per row in a fixed order: value, label and aux. X values come from the view host only
     * when the chart data has lines; otherwise, or when they are missing or too short, 1-based
     * index values fill in. Y arrays are cut or null-padded to the record's value count.
     */
    private void buildDataSet() {
        
        ChartViewHost viewHost = getChart();
        
        int rowCount = series.size();
        
        Double[] yvalues = null;
        Double[] xvalues = null;
        Double[] zvalues = null;
        
        dataSet = new ChartDataSet(rowCount);
        // Flags are set before any row is added, and the type record is loaded only for groups
        // with a secondary axis.
        dataSet.setFlags(computeFlags());
        
        if (hasSecondaryAxis()) {
            dataSet.loadFrom(getChartDoc().getTypeRecord());
        }
        
        boolean lines = getChartData().hasLines();
        
        for (int i = 0; i < rowCount; i++) {
            
            SeriesEntry entry = (SeriesEntry)series.get(i);
            ChartDataController controller = viewHost.getController();
            
            // Raw values are fetched by the record's own index in the series list, not by the
            // group position i.
            yvalues = controller.getRawValues(entry.getIndex());
            zvalues = controller.getRawValuesAt(entry.getIndex());
            
            // initialize index values for xvalues
            if (lines) {
                xvalues = viewHost.getValueLines(entry.getIndex(), true);
                
                // no X values available: use 1,2,3,...
                if (xvalues == null){
                    // For a value count of 3, createIndexValues gives 1.0, 2.0, 3.0.
                    xvalues = createIndexValues(entry.getRecord().getValueRange().getValueCount());
                
                } else if (xvalues.length < entry.getRecord().getValueRange().getValueCount()) {
                    // if get X values is less than value count 
                    Double[] paddedX = createIndexValues(entry.getRecord().getValueRange().getValueCount());
                    
                    // copy old values and use 1,2,3 values
                    for (int j = 0; j < xvalues.length; j++) {
                        // Only the first xvalues.length slots are overwritten, so the tail keeps
                        // its index values: 2 x values with a count of 4 give x0, x1, 3.0, 4.0. An
                        // x array longer than the count is kept whole.
                        paddedX[j] = xvalues[j];
                    }
                    
                    xvalues = paddedX;
                }
                
            // chart has no x values -> use range 1,2,3,...                
            } else {
                xvalues = createIndexValues(entry.getRecord().getValueRange().getValueCount());
            }
            
            // if values exist and their count doesn't match the value count
            if (yvalues != null && yvalues.length != entry.getRecord().getValueRange().getValueCount()) {
                // The y array takes exactly the value count: 5 values with a count of 3 keep the
                // first three, and 2 values with a count of 3 become v0, v1, null. A null y array,
                // and any z array, are added to the data set as they came.
                Double[] paddedY = new Double[entry.getRecord().getValueRange().getValueCount()];
                
                int copyLength = 0;
                
                if (yvalues.length > entry.getRecord().getValueRange().getValueCount()) {
                    copyLength = paddedY.length;
                } else {
                    copyLength = yvalues.length;
                }
                
                for (int j = 0; j < copyLength; j++) {
                    paddedY[j] = yvalues[j];
                }
                
                yvalues = paddedY;
            }
            
            // add y values
            dataSet.addSeries(ChartDataSet.KIND_VALUE, yvalues);
            // add x values
            dataSet.addSeries(ChartDataSet.KIND_LABEL, xvalues);
            // add secondary values
            dataSet.addSeries(ChartDataSet.KIND_AUX, zvalues);
        }
        
        dataSet.rebuild();
    }

    /**
     * Uses only the first series: it reads one short at offset 0 of that record's first-style and
     * last-style bytes through the view host.
     */
    private void readStyles() {

        if (getSeriesCount() < 1) {
            return;
        }

        SeriesEntry firstSeries = getSeriesAt(0);
        byte[] firstArr = firstSeries.getRecord().getFirstStyle().getBytes();
        byte[] lastArr = firstSeries.getRecord().getLastStyle().getBytes();

        ChartViewHost viewHost = getChart();

        if (firstArr != null) {
            firstStyle = viewHost.readShort(firstArr, 0);
        }

        if (lastArr != null) {
            lastStyle = viewHost.readShort(lastArr, 0);
        }
    }


    /**
     * Bits as the data set reads them: 1 stacked grid, 2 percent, 4 positive and negative piles
     * apart, 8 absolute values, 0x10 bubble margins (0x20 stacked axis is not read). The stacked
     * check is skipped for plots without axes, so getAxis is not called there. The total fits in
     * a byte.
     */
    private byte computeFlags() {
        
        // Each test ORs in its own bit. Example: a stacked, overlapped group with a secondary axis
        // and no error bars gives 1 | 4 | 0x10 = 0x15, and passing all six tests gives 0x3F.
        int flags = 0;
        
        if (getChartDoc().isStacked()) {
            flags |= 1;
        }
        
        if (isSmoothed()) {
            flags |= 2;
        }
        
        if (hasErrorBars()) {
            flags |= 8;
        }
        
        if (isOverlapped()) {
            flags |= 4;
        }
        
        if (hasSecondaryAxis()) {
            flags |= 0x10;
        }
        
        ChartData chartData = getChartData();
        if (!chartData.hasNoAxes() &&
            chartData.getAxis((byte) 1).isStacked()) {
            
            flags |= 0x20;
        }
        
        return (byte)flags;
    }
    

    /**
     * Values are 1-based: slot j holds j + 1. A length of 0 gives an empty array.
     */
    private Double[] createIndexValues(int length) {
        
        Double[] values = new Double[length];
                    
        for (int j = 0; j < length; j++) {
            values[j] = new Double(j + 1);
        }
        
        return values;
    }



    /** @return this group, as the format the coordinate converter reads */
    public ChartFormat getFormat() {
        return this;
    }

    /** Bars sit between the category ticks. */
    public boolean isBarOffset() {
        return isBarType();
    }

    // know whether series overlap
    public boolean isOverlapped() {
        return getChartDoc().isOverlapped();
    }
    
    // know whether the chart is inverted
    public boolean isInverted() {
        return getChartDoc().isInverted();
    }
    
    
    // shall we draw bars, or not
    public boolean isBarType() {
        
        // Only the column and bar kinds count as bars, and isBarOffset follows this check.
        switch (getChartDoc().getChartKind()) {
            
            case ChartConstants.KIND_COLUMN:
            case ChartConstants.KIND_BAR:
                return true;
                
            default:
                return false;
        }
    }
    
    
    public boolean isCombined() {
    	return getChartDoc().isCombined();
    }
    
    
    // check if it is smoothed
    public boolean isSmoothed() {
        return getChartDoc().isSmoothed();
    }
    
    
    public boolean isVaryColors() {
        return getChartDoc().isVaryColors();
    }
    
    
    // shall we draw lines between data points
    public boolean hasLeaderLines() {
        return getChartDoc().hasLeaderLines();
    }
    
    
    // check if markers visible
    public boolean hasMarkers() {
        return getChartDoc().hasMarkers();
    }
    
    
    // check if data labels are visible
    public boolean hasDataLabels() {
        return getChartDoc().hasDataLabels();
    }
    
    
    public boolean hasHighLowLines() {
        return getChartDoc().hasHighLowLines();
    }
    
    
    // shall we draw error bars
    public boolean hasErrorBars() {
        // Requires both a smoothed line and a data source. Because hasDataSource is false for
        // combined groups, a combined group never has error bars here. The result also sets bit 8
        // in computeFlags.
        return (isSmoothLine() && hasDataSource());
    }
    
    
    public boolean isScatter() {
        return getChartDoc().getChartKind() == ChartConstants.KIND_SCATTER;
    }
    
    
    // check if series are connected through lines
    public boolean isSmoothLine() {
        return getChartDoc().isSmoothLine();
    }
    
    
    // do we have one axis or two axes
    public boolean hasSecondaryAxis() {
        return getChartDoc().hasSecondaryAxis();
    }
    
    
    public boolean hasUpDownBars() {
        return getChartDoc().hasUpDownBars();
    }
    
    
    /** True when the axis group of this chart group is hidden. */
    public boolean isHidden() {
        return getChartData().isHidden();
    }
    
    
    public boolean isShown() {
        return getModel().isVisible();
    }
    
    
    /**
     * True when each point has its own colour (vary colours with one series, or a kind where a
     * single series is drawn), so labels and keys go by point.
     */
    public boolean isPointMode() {
        // Example: varied colours with 3 series of a kind that is neither single-series nor
        // combined give false, and the same with 1 series gives true. Without varied colours the
        // result is false whatever the count.
        return isVaryColors() && (getSeriesCount() == 1 || isSingleSeries());
    }
    
    
    /** True when the group splits its points into a second plot (pie of pie). */
    public boolean isSplit() {
        return getChartDoc().isSplit();
    }
    
    
    /** The first point index that goes to the second plot. */
    public int getSplitIndex() {
        return getChartDoc().getSplitIndex();
    }
    
    
    /**
     * A negative point index, or a point with no format of its own, falls back to the record's
     * default format. seriesIndex is a group position, so it must be below the number of kept
     * series.
     */
    public final PointFormat getPointStyle(int seriesIndex, int pointIndex) {
        
        SeriesRecord record = getSeriesAt(seriesIndex).getRecord();
        
        if (pointIndex < 0) {
            return record.getDefaultFormat();
            
        } else if (record.getPointFormat(pointIndex) == null) {
            return record.getDefaultFormat();
            
        } else {
            return record.getPointFormat(pointIndex);
        }
    }
    
    
    /**
     * Returns the live list, so changes made by a caller change this group's series.
     */
    public ArrayList getSeries() {
        return series;
    }
    
    
    public SeriesEntry getSeriesAt(int index) {
        return (SeriesEntry)series.get(index);
    }
    
    
    /**
     * Appends the entry and returns its new position; buildSeries stores that position in the
     * sub-series entries.
     */
    public int addSeries(SeriesEntry series) {
        this.series.add(series);
        return this.series.size() - 1;
    }
    
    
    /**
     * Compared with each record's type link sub type in buildSeries to decide which series belong
     * to this group.
     */
    public short getChartSubType() {
        return getChartDoc().getChartType().getSubType();
    }
    
    
    /**
     * Reads the child at the index set by createChildren; between onLayout and the next
     * createChildren the index is -1.
     */
    public CoordinateController getPrimaryPlot() {
        return (CoordinateController)getChild(primaryIndex);
    }
    
    
    public SeriesListController getSecondaryPlot() {
        return (SeriesListController)getChild(secondaryIndex);
    }
    
    
    public MarkerListController getTertiaryPlot() {
        return (MarkerListController)getChild(tertiaryIndex);
    }
    
    
    public SeriesPatternController getExtraPlot() {
        return (SeriesPatternController)getChild(extraIndex);
    }
    
    
    public DataLabelController getPrimaryLabels() {
        return (DataLabelController)getChild(dataLabelIndex);
    }
    
    
    public DataLabelController getSecondaryLabels() {
        return (DataLabelController)getChild(secondaryLabelIndex);
    }
    
    
    public DropLineController getUpDownBars() {
        // Unlike the other getters, this one checks for a null child before casting.
        return (getChild(upDownBarIndex) == null) ? null : (DropLineController)getChild(upDownBarIndex);
    }
    
    
    public AreaSeriesCtrl getHighLowLines() {
        return (AreaSeriesCtrl)getChild(highLowIndex);
    }
    
    
    public ColumnSeriesCtrl getDropLines() {
        return (ColumnSeriesCtrl)getChild(dropLinesIndex);
    }
    
    
    public ChartDataSet getDataSetValues() {
        return dataSet;
    }
    
    
    /**
     * Counts the children of the great-grandparent, which must be a SeriesGroupController; more
     * than one child means more than one group.
     */
    public boolean hasMultipleGroups() {
        return ((SeriesGroupController)getParent()
                .getParent()
                .getParent())
                .getChildCount() > 1;
    }
    
    
    /**
     * Delegates to the parent, which must be a BarGroupCtrl.
     */
    public boolean isLabelVisible() {
        return ((BarGroupCtrl)getParent()).hasMultipleSeries();
    }
    
    
    /**
     * A combined group reports no data source even when the document has one; showsUpDownBars and
     * hasErrorBars depend on this.
     */
    public boolean hasDataSource() {
        return ((getChartDoc().getDataSource() != null) && !isCombined());
    }
    
    
    public boolean hasSeriesAxisFormat() {
        
        // The parent's model must be a ChartLayout; the answer is whether it holds a format under
        // key 2.
        ChartLayout layout = (ChartLayout)getParent().getModel();
        return (layout.getFormat((byte) 2) != null);
    }
    
    
    public boolean hasAxes() {
        return !getChartData().hasNoAxes();
    }
    
    
    /** Without axes no series-extras layer is built, so the group draws its overlay layers itself. */
    @Override
    public boolean isSkippable(ChartElement child) {
        return super.isSkippable(child) && (hasAxes() || !(child instanceof OverlayElement));
    }
    
    
    /**
     * Combined groups count as single-series whatever their chart type says, which also makes
     * isPointMode true for them when colours vary.
     */
    public boolean isSingleSeries() {
        return (getChartDoc().getChartType().isSingleSeries() || isCombined());
    }
    
    
    /**
     * Only prepares the primary plot's renderer; layoutAll does the full pass.
     */
    public void layoutPrimary() {
        getPrimaryPlot().initRenderer();
    }
    
    
    /**
     * Lays out in a fixed order: primary plot, error bars, trendlines, then the optional drop
     * lines, high-low lines and up-down bars, then the primary labels and last the leader lines.
     * The optional steps are skipped when their getter returns null. The primary labels are not
     * checked, since createChildren always adds them.
     */
    public void layoutAll() {
        layoutPrimaryPlot();
        layoutSecondaryPlot();
        layoutTertiaryPlot();
        layoutDropLines();
        layoutHighLowLines();
        layoutUpDownBars();
        getPrimaryLabels().layoutLabels();
        layoutLeaderLines();
    }


    private void layoutPrimaryPlot() {
        getPrimaryPlot().renderLayers();
    }

    private void layoutSecondaryPlot() {
        getSecondaryPlot().updateErrorBars();
    }

    private void layoutTertiaryPlot() {
        getTertiaryPlot().updateTrendlines();
    }

    private void layoutDropLines() {
        if (getDropLines() != null) {
            getDropLines().buildPoints();
        }
    }

    private void layoutHighLowLines() {
        if (getHighLowLines() != null) {
            getHighLowLines().buildPoints();
        }
    }

    private void layoutUpDownBars() {
        if (getUpDownBars() != null) {
            getUpDownBars().layoutBars();
        }
    }

    private void layoutLeaderLines() {
        if (getLeaderLines() != null) {
            getLeaderLines().layoutLeaderLines();
        }
    }

    public LeaderLineController getLeaderLines() {
        return (LeaderLineController)getChild(leaderLineIndex);
    }
    
    
    public byte getChartKind() {
        return getChartDoc().getChartKind();
    }
    
    
    @Override
	public void onLayout() {
        
        // Resets every child index and both style shorts, but leaves the series lists and the data
        // set in place; the next createChildren clears and rebuilds those.
        primaryIndex = -1;
        secondaryIndex = -1;
        tertiaryIndex = -1;
        dropLinesIndex = -1;
        highLowIndex = -1;
        upDownBarIndex = -1;
        leaderLineIndex = -1;
        dataLabelIndex = -1;
        secondaryLabelIndex = -1;
        extraIndex = -1;
        firstStyle = 0;
        lastStyle = 0;
    }


	public short getLastStyle() {
		return lastStyle;
	}


	public short getFirstStyle() {
		return firstStyle;
	}
    
    
    @Override
	public byte getType() {
        return 109;
    }

}
