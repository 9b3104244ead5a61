/*
 * Paints a plot area's background, border and selection region. renderLabel always fills the
 * bounds, using the series title's area format and fill effect when the plot has options and null
 * records otherwise. renderValue draws a border only when options exist. renderBody draws the
 * region at the controller's absolute position.
 */
package com.tf.cvcalc.view.chart;

import com.tf.cvcalc.doc.chart.SeriesTitle;
import com.tf.cvcalc.doc.chart.util.ChartPrintContext;
import com.tf.cvcalc.view.chart.ctrl.ChartElement;
import com.tf.cvcalc.view.chart.ctrl.PlotArea;
import com.tf.cvcalc.view.chart.ctrl.data.CellIndex;

/**
 * Series의 Label을 그릴 수 있는 Renderer.
 *
 */
public class SeriesLabelRenderer extends ChartPainter {
	public SeriesLabelRenderer(ChartElement element) {
		super(element);
	}
	
	/**
	 * Series의 이름을 렌더링.
	 */
	@Override
	public void renderLabel(ChartCanvas canvas) {
		PlotArea plotArea = (PlotArea) controller;

        SeriesTitle seriesTitle = plotArea.getOptions();
        
        if (seriesTitle != null) {
            // The last argument differs between the two branches: 39 when options exist and 57
            // when they do not. The else branch passes null format and effect records.
            canvas.fillArea(plotArea.getBounds2(), seriesTitle.getAreaFormat(), seriesTitle.getFillEffect(), 39);
        } else {
            canvas.fillArea(plotArea.getBounds2(), null, null, 57);
        }
	}

	/**
	 * Series 이름에 대한 note.
	 */
	@Override
	public void renderValue(ChartCanvas canvas) {
		PlotArea plotArea = (PlotArea) controller;

		SeriesTitle seriesTitle = plotArea.getOptions();
        
        if (seriesTitle != null) {
            // With no options, no border is drawn at all. Each border gets a new default
            // CellIndex.
            canvas.drawBorder(plotArea.getBounds2(), false, seriesTitle.getLineFormat(), new CellIndex());
        }
	}

    /**
     * @see com.tf.cvcalc.view.chart.ChartPainter#renderBody(com.tf.cvcalc.view.chart.ChartCanvas, com.tf.cvcalc.doc.chart.util.ChartPrintContext)
     */
    @Override
    public void renderBody(ChartCanvas canvas, ChartPrintContext gc) {
        // The absolute offsets are passed directly to drawRegion instead of translating the
        // canvas, so no translation needs undoing here.
        canvas.drawRegion(controller.getAbsoluteX(), controller.getAbsoluteY(), controller.getBounds2(), true, true);
    }
}
