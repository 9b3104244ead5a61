/*
 * Series shape element, drawn by a ShapeFillPainter, that decides its own visibility and hit test.
 * The series' own format decides visibility first, then the default format of the parent element's
 * group model. A point hits the series only when it falls inside its shape.
 */
package com.tf.cvcalc.view.chart.ctrl;

import com.tf.cvcalc.doc.chart.ChartGroupModel;
import com.tf.cvcalc.doc.chart.ChartModel;
import com.tf.cvcalc.doc.chart.ChartSeries;
import com.tf.cvcalc.view.chart.ShapeFillPainter;

public class SeriesElement extends ShapeChartElement {

    public SeriesElement(ChartModel model, ChartElement parent) {
        super(model, parent);
        this.view = new ShapeFillPainter(this);
    }

    public boolean isVisible() {
        com.tf.cvcalc.doc.chart.PointFormat series = (com.tf.cvcalc.doc.chart.PointFormat) getModel();
        if (series.getFormat() != null) {
            return series.getFormat().isVisible();
        }

        // The parent element's model must be a ChartGroup, and its default format counts only when
        // that default carries a format.
        com.tf.cvcalc.doc.chart.ChartGroup group = (com.tf.cvcalc.doc.chart.ChartGroup) getParent().getModel();
        com.tf.cvcalc.doc.chart.PointFormat defaultFormat = group.getDefaultFormat();
        if (defaultFormat != null && defaultFormat.getFormat() != null) {
            return defaultFormat.getFormat().isVisible();
        }

        // With no format on the series or its group, the series is not drawn.
        return false;
    }

    public ChartElement hitTest(int px, int py) {
        // Tests if this series contains the point.
        if (getShape().contains(px, py)) {
            return this;
        }
        return null;
    }
}
