/*
 * Draws the text the same way as TextRenderer, then, when the controller's DataLabel has a key,
 * lets that key draw itself afterwards on the same canvas.
 */
package com.tf.cvcalc.view.chart;

import com.tf.cvcalc.view.chart.ctrl.ChartElement;
import com.tf.cvcalc.view.chart.ctrl.DataLabel;

/**
 * Text를 그릴 수 있는 Renderer.
 *
 */
public class RichTextRenderer extends TextRenderer {
    
    public RichTextRenderer(ChartElement element) {
        super(element);
    }

	/**
	 * DataLabel을 그려준다.
	 */
	@Override
	public void renderText(ChartCanvas canvas) {
		DataLabel dl = (DataLabel) controller;
		super.renderText(canvas);
		
		if (dl.getKey() != null) {
			dl.getKey().draw(canvas);
		}
	}
}
