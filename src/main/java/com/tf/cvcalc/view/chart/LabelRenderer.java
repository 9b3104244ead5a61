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
	public void paintContent(ChartCanvas canvas) {
		DataLabelControl labels = (DataLabelControl) ce;
		TextParams tp = labels.getTextFormat();
		TextRenderer texts = labels.getTextLayout();
		// The flags from computeFontFlags are used here as the vertical alignment value.
		tp.setVerticalAlign(labels.computeFontFlags());
		tp.setFontSize(labels.computeFontSize());
		// The render context must be set before render so text is measured for this canvas.
		tp.setRenderContext(canvas.getRenderContext());
		texts.render(tp, labels.getBounds());
		canvas.drawText(texts,labels.getBounds());
	}

}
