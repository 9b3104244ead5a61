package com.tf.cvcalc.view.chart;

import com.tf.cvcalc.view.chart.ctrl.ChartElement;
import com.tf.cvcalc.view.chart.ctrl.DataLabelControl;
import com.tf.cvcalc.view.chart.ctrl.text.TextParams;
import com.tf.cvcalc.view.chart.ctrl.text.TextRenderer;

public class LabelRenderer extends ChartRenderer {

	public LabelRenderer(ChartElement ce) {
		super(ce);
	}

	@Override
	public void renderText(ChartCanvas canvas) {
		DataLabelControl labels = (DataLabelControl) controller;
		TextParams tp = labels.getTextFormat();
		TextRenderer texts = labels.getTextLayout();
		// The font flags go into top and the font size into the font index, where the text engine reads them.
		tp.setTop(labels.computeFontFlags());
		tp.setFontIndex(labels.computeFontSize());
		// The render context must be set before render so text is measured for this canvas.
		tp.setRenderContext(canvas.getRenderContext());
		texts.render(tp, labels.getBounds());
		canvas.drawText(texts,labels.getBounds());
	}

}
