/*
 * Draws a chart text element from its ChartTextController: a background, the laid-out text and an
 * outline. renderLabel fills the bounds, and adds a shadow if asked, using the controller's series
 * title. renderText fills the controller's shared TextParams, lays out the controller's TextLayout
 * inside the bounds and draws it. renderValue strokes the outline with the line format of the
 * model's series title. renderBody and getLineRecord read the same model.
 */
package com.tf.cvcalc.view.chart;

import com.tf.cvcalc.doc.chart.ChartModel;
import com.tf.cvcalc.doc.chart.SeriesTitle;
import com.tf.cvcalc.doc.chart.rec.LineRecord;
import com.tf.cvcalc.doc.chart.util.ChartPrintContext;
import com.tf.cvcalc.view.chart.ctrl.ChartElement;
import com.tf.cvcalc.view.chart.ctrl.ChartTextController;
import com.tf.cvcalc.view.chart.ctrl.data.CellIndex;
import com.tf.cvcalc.view.chart.ctrl.text.TextLayout;
import com.tf.cvcalc.view.chart.ctrl.text.TextParams;

/**
 * Text를 그릴 수 있는 Renderer.
 *
 */
public class TextRenderer extends ChartPainter {
    
	public TextRenderer(ChartElement element) {
		super(element);
	}

	/**
	 * Chart의 Title을 그려준다.
	 */
	@Override
	public void renderLabel(ChartCanvas canvas) {
		ChartTextController te;
		te = (ChartTextController) controller;

        SeriesTitle seriesTitle = te.getSeriesModel();
        
        if (seriesTitle != null) {
            canvas.fillArea(te.getBounds2(), seriesTitle.getAreaFormat(), seriesTitle.getFillEffect(), 39);
            
            // The shadow is drawn only when a series title exists and the controller asks for a
            // shadow. It comes after the fill, on the same bounds.
            if (te.hasShadow())
                canvas.drawShadow(te.getBounds2());
        }
	}

	/**
	 * Chart, ChartTitle의 Label을 그려준다.
	 */
	@Override
	public void renderText(ChartCanvas canvas) {
		ChartTextController te = (ChartTextController) controller;
        TextParams params = te.getTextParams();
        
        // The controller's TextParams object is filled in place with format, text and this
        // canvas's render context. This must happen before layout, which reads these values.
        params.setFormat(te.getTextFormat());
        params.setText(te.getText());
        params.setRenderContext(canvas.getRenderContext());
        
        TextLayout textBlock = te.getTextLayout();
        // Layout has to run before drawText, because drawText paints the block that this call has
        // just arranged inside the same bounds.
        textBlock.layout(params, te.getBounds());
        canvas.drawText(textBlock, te.getBounds());
	}

	/**
	 * Chart의 테두리를 그려준다.
	 */
	@Override
	public void renderValue(ChartCanvas canvas) {
		ChartTextController te;
		te = (ChartTextController) controller;

		ChartModel model = te.getModel();
        // The outline comes from the model's series title, not from getSeriesModel used by
        // renderLabel. If there is no title, no outline is drawn.
        SeriesTitle valueTitle = model.getSeriesTitle();
        
        if (valueTitle != null) {
            canvas.strokeShape(te.getBounds2(), valueTitle.getLineFormat(), new CellIndex());
        }
	}

    /**
     * @see com.tf.cvcalc.view.chart.ChartPainter#renderBody(com.tf.cvcalc.view.chart.ChartCanvas, com.tf.cvcalc.doc.chart.util.ChartPrintContext)
     */
    @Override
    public void renderBody(ChartCanvas canvas, ChartPrintContext gc) {
        canvas.drawRegion(controller.getAbsoluteX(), controller.getAbsoluteY(), controller.getBounds2(), true, true);
    }
    
	/**
	 * @return Chart의 LineRecord
	 */
	public LineRecord getLineRecord() {
		// Unlike renderValue, there is no null check here: if the model has no series title, this
		// throws NullPointerException.
		return ((ChartTextController) controller).getModel().getSeriesTitle().getLineFormat();
	}
}
