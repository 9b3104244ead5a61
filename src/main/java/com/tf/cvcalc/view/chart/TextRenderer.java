package com.tf.cvcalc.view.chart;

import com.tf.cvcalc.doc.chart.ChartModel;
import com.tf.cvcalc.doc.chart.SeriesTitle;
import com.tf.cvcalc.doc.chart.rec.LineRecord;
import com.tf.cvcalc.doc.chart.util.GraphicsContext;
import com.tf.cvcalc.view.chart.ctrl.ChartElement;
import com.tf.cvcalc.view.chart.ctrl.TextElement;
import com.tf.cvcalc.view.chart.ctrl.data.CellIndex;
import com.tf.cvcalc.view.chart.ctrl.text.TextBlock;
import com.tf.cvcalc.view.chart.ctrl.text.TextParams;

/**
 * Text를 그릴 수 있는 Renderer.
 *
 */
public class TextRenderer extends ChartRenderer {
    
	public TextRenderer(ChartElement element) {
		super(element);
	}

	/**
	 * Chart의 Title을 그려준다.
	 */
	@Override
	public void renderTitle(ChartCanvas canvas) {
		TextElement te;
		te = (TextElement) element;

        SeriesTitle speTitle = te.getTitle();
        
        // A missing title skips both the fill and the shadow; the shadow is drawn after the fill
        // so it is not covered.
        if (speTitle != null) {
            canvas.fillArea(te.getBounds2(), speTitle.getAreaFormat(), speTitle.getFillEffect(), 39);
            
            if (te.hasShadow())
                canvas.drawShadow(te.getBounds2());
        }
	}

	/**
	 * Chart, ChartTitle의 Label을 그려준다.
	 */
	@Override
	public void render(ChartCanvas canvas) {
		TextElement te = (TextElement) element;
        TextParams params = te.getTextParams();
        
        // The shared params are filled in before layout, so the block must be laid out again on
        // each render to pick up the current text and context.
        params.setFormat(te.getTextFormat());
        params.setText(te.getText());
        params.setRenderContext(canvas.getRenderContext());
        
        TextBlock textBlock = te.getTextBlock();
        // Layout and drawing use the same bounds, so the text is placed where it was measured.
        textBlock.layout(params, te.getLayoutBounds());
        canvas.drawText(textBlock, te.getLayoutBounds());
	}

	/**
	 * Chart의 테두리를 그려준다.
	 */
	@Override
	public void renderNote(ChartCanvas canvas) {
		TextElement te;
		te = (TextElement) element;

		// The border comes from the model's series title, not this element's own title.
		ChartModel cr = (ChartModel) te.getModel();
        SeriesTitle valueTitle = cr.getSeriesTitle();
        
        if (valueTitle != null) {
            canvas.strokeShape(te.getBounds2(), valueTitle.getLineFormat(), new CellIndex());
        }
	}

    /**
     * @see com.tf.cvcalc.view.chart.ChartRenderer#renderBody(com.tf.cvcalc.view.chart.ChartCanvas, com.tf.cvcalc.doc.chart.util.GraphicsContext)
     */
    @Override
    public void renderBody(ChartCanvas canvas, GraphicsContext gc) {
        canvas.drawSelectionAt(element.getAbsoluteX(), element.getAbsoluteY(), element.getBounds2(), true, true);
    }
    
	/**
	 * @return Chart의 LineRecord
	 */
	public LineRecord getLineRecord() {
		return ((ChartModel) ((TextElement) element).getModel()).getSeriesTitle().getLineFormat();
	}
}
