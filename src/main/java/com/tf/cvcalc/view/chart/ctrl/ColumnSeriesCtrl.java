/*
 * Builds vertical drop segments for each column, from a top value down to zero or the column
 * minimum, and keeps them in the inherited point list with the group's drop-line format. Unstacked
 * there is one group, whose top is the column maximum but never below zero. Stacked, each series
 * gets its own segment topped at its own value. With a data source the points are treated as 3D
 * and moved back in depth before projection. highlightPoints redraws the stored segments that
 * match a group and index.
 */
package com.tf.cvcalc.view.chart.ctrl;

import com.tf.cvcalc.doc.chart.ChartGroupFormat;
import com.tf.cvcalc.doc.chart.ChartModel;
import com.tf.cvcalc.doc.chart.rec.LineFormat;
import com.tf.cvcalc.view.chart.ChartCanvas;
import com.tf.cvcalc.view.chart.ctrl.coordinates.CoordinateConverter;
import com.tf.cvcalc.view.chart.ctrl.coordinates.PlotPoint;
import com.tf.cvcalc.view.chart.ctrl.coordinates.PlotPoint3D;
import com.tf.cvcalc.view.chart.ctrl.data.CellIndex;
import com.tf.cvcalc.view.chart.ctrl.data.ChartDataSet;
import com.tf.cvcalc.view.chart.ctrl.data.LineSegmentData;
import java.awt.geom.Point2D;

public class ColumnSeriesCtrl extends SeriesPointsCtrl {
    public ColumnSeriesCtrl(ChartModel model, ChartElement parent) {
        super(model, parent);
    }

    @Override
    public byte getType() {
        return 17;
    }

    public void buildPoints() {
        clearPoints();
        ChartSeriesController series = (ChartSeriesController) getParent();
        ChartData cd = (ChartData) series.getParent().getParent();
        ChartDataSet data = series.getDataSetValues();
        CoordinateConverter coords = cd.getCoordinateConverter();
        int columnCount = data.getColumnCount();
        boolean hasDataSource = series.hasDataSource();
        // Stacking needs both a data source and a third axis on the ChartData.
        boolean isStacked = hasDataSource && cd.getAxis((byte) 2) != null;
        boolean isSmoothLine = series.isSmoothLine();
        int groupCount = 1;
        if (isStacked) {
            groupCount = series.getSeriesCount();
        }
        for (int group = 0; group < groupCount; group++) {
            for (int index = 0; index < columnCount; index++) {
                Double x = data.getValue(ChartDataSet.KIND_LABEL, group, index);
                Double y = data.getValue(ChartDataSet.KIND_VALUE, group, index);
                // Unstacked, max 5 and min -2 give top 5 and bottom -2, while max -3 and min -7
                // give top 0 and bottom -7, so every segment reaches zero. Stacked, a missing
                // value tops out at 0.
                double top = (!isStacked ? Math.max(data.getColumnMax(index), 0.0d) : y == null ? 0.0d : y.doubleValue());
                double bottom = Math.min(0.0d, data.getColumnMin(index));
                // A missing label uses the column index as x. Each group is passed as 1 + group in
                // the second coordinate.
                PlotPoint topPoint = coords.toPlotPoint(x == null ? index : x.doubleValue(), 1 + group, top, true, true);
                PlotPoint bottomPoint = coords.toPlotPoint(x == null ? index : x.doubleValue(), 1 + group, bottom, true, true);
                // With a data source the converter must return PlotPoint3D objects, or the casts
                // fail.
                if (isStacked || hasDataSource) {
                    PlotPoint3D top3D = (PlotPoint3D) topPoint;
                    PlotPoint3D bottom3D = (PlotPoint3D) bottomPoint;
                    double depth = series.getPrimaryPlot().getDepth3D();
                    // With smooth lines the depth shift is half the 3D depth, e.g. depth 10
                    // moves Z back by 5 instead of 10.
                    double depthShift = isSmoothLine ? depth / 2.0d : depth;
                    top3D.setZ(top3D.getZ() - depthShift);
                    bottom3D.setZ(bottom3D.getZ() - depthShift);
                }
                Point2D screenTop = toPlot(coords.toScreen(topPoint));
                Point2D screenBottom = toPlot(coords.toScreen(bottomPoint));
                addRawPoint(group, index, screenTop.getX(), screenTop.getY(), screenBottom.getX(), screenBottom.getY());
            }
        }
    }

    @Override
    public LineFormat getLineFormat() {
        return ((ChartGroupFormat) getModel()).getDropLines().getLineFormat();
    }

    /**
     * A negative group draws every stored segment. Otherwise a segment must match the group and,
     * when index is non-negative, the index too. For example, group 1 with index -1 draws all of
     * group 1's segments.
     */
    public void highlightPoints(int group, int index, ChartCanvas canvas) {
        LineFormat type = getLineFormat();
        int size = this.points.size();
        for (int i = 0; i < size; i++) {
            LineSegmentData data = (LineSegmentData) this.points.get(i);
            if (group < 0) {
                canvas.drawLine(data.getLine(), type, new CellIndex());
            } else if (data.getGroup() == group && (index < 0 || (index >= 0 && data.getIndex() == index))) {
                canvas.drawLine(data.getLine(), type, new CellIndex());
            }
        }
    }
}
