/*
 * Draws one data label for each data point in the primary plot that belongs to this renderer's
 * series pattern. renderText climbs from the series pattern controller to its parent series
 * controller and then to that parent's primary plot. For each child it hands the label shape, text
 * and format to the canvas, with a triple of point type, colour index and point index.
 */
package com.tf.cvcalc.view.chart;

import com.tf.cvcalc.view.chart.ctrl.ChartElement;
import com.tf.cvcalc.view.chart.ctrl.ChartSeriesController;
import com.tf.cvcalc.view.chart.ctrl.CoordinateController;
import com.tf.cvcalc.view.chart.ctrl.DataPointCtrl;
import com.tf.cvcalc.view.chart.ctrl.SeriesPatternController;
import com.tf.cvcalc.view.chart.ctrl.data.ShortTriple;

/**
 * 
 * DataLabel를 그릴 수 있는 Renderer.
 * 
 */
public class DataLabelRenderer extends ChartRenderer {
	public DataLabelRenderer(ChartElement element) {
		super(element);
	}

	@Override
	public void renderText(ChartCanvas canvas) {
		SeriesPatternController spc = (SeriesPatternController) controller;
		ChartSeriesController scc = (ChartSeriesController) spc.getParent();
		CoordinateController cc = scc.getPrimaryPlot();

		int len = cc.getChildCount();

		// Every child of the plot is cast to DataPointCtrl, so a child of any other type throws
		// ClassCastException. An empty plot draws nothing.
		for (int i = 0; i < len; i++) {
			DataPointCtrl dpc = (DataPointCtrl) cc.getChild(i);
            // The colour and point indexes are narrowed to short, so values above 32767 wrap
            // around.
            canvas.drawDataLabel(dpc.getLabelShape(), dpc.getLabelText(), dpc.getLabelFormat(), new ShortTriple(dpc.getType(), (short) dpc.getAutoLineColorIndex(),
                    (short) dpc.getPointIndex()));
		}
	}
}
