/*
 * Builds one vertical high-low segment per data column, running from the column's maximum down to
 * its minimum. The segments go into the inherited point list, and the line renderer draws them
 * with the group's high-low line format. Each segment's x comes from the primary plot's coordinate
 * for series 0 at that column. Its two ends come from turning the column extremes into plot points
 * and then into screen points clamped to the plot.
 */
package com.tf.cvcalc.view.chart.ctrl;

import com.tf.cvcalc.doc.chart.ChartGroupFormat;
import com.tf.cvcalc.doc.chart.ChartModel;
import com.tf.cvcalc.doc.chart.rec.LineFormat;
import com.tf.cvcalc.view.chart.ctrl.coordinates.CoordinateConverter;
import com.tf.cvcalc.view.chart.ctrl.coordinates.PlotPoint;
import com.tf.cvcalc.view.chart.ctrl.data.ChartDataSet;
import java.awt.geom.Point2D;

public class AreaSeriesCtrl extends SeriesPointsCtrl {
    public AreaSeriesCtrl(ChartModel model, ChartElement parent) {
        super(model, parent);
    }

    @Override
    public byte getType() {
        return 18;
    }

    /**
     * Clears and rebuilds the list on every call. The parent must be a ChartSeriesController whose
     * third ancestor is a ChartData, or the casts fail.
     */
    public void buildPoints() {
        clearPoints();
        ChartDataSet data = ((ChartSeriesController) getParent()).getDataSetValues();
        CoordinateConverter coords = ((ChartData) getParent().getParent().getParent()).getCoordinateConverter();
        int columnCount = data.getColumnCount();
        CoordinateController plot = ((ChartSeriesController) getParent()).getPrimaryPlot();
        for (int index = 0; index < columnCount; index++) {
            PlotPoint p0 = plot.getCoordinate(0, index);
            Double x = data.getValue(ChartDataSet.KIND_LABEL, 0, index);
            double high = data.getColumnMax(index);
            // A column with an infinite maximum yields no segment. For example, three columns with
            // an infinite middle one give two segments.
            if (Double.isInfinite(high)) {
                continue;
            }
            // A missing label value puts both extreme points at x 0.0.
            PlotPoint p1 = coords.toPlotPoint(x == null ? 0.0d : x.doubleValue(), 0.0d, high, true, false);
            PlotPoint p2 = coords.toPlotPoint(x == null ? 0.0d : x.doubleValue(), 0.0d, data.getColumnMin(index), true, false);
            Point2D screenHigh = toPlot(coords.toScreen(p1));
            Point2D screenLow = toPlot(coords.toScreen(p2));
            // Both ends take their x from p0's screen point, so each segment is vertical whatever
            // x the converter gave the extremes.
            Point2D screenPoint = coords.toScreen(p0);
            addRawPoint(-1, index, screenPoint.getX(), Math.min(screenHigh.getY(), screenHigh.getY()), screenPoint.getX(), screenLow.getY());
        }
    }

    @Override
    public LineFormat getLineFormat() {
        // Casts the model to ChartGroupFormat, so it fails on any other model type.
        return ((ChartGroupFormat) getModel()).getHighLowLines().getLineFormat();
    }
}
