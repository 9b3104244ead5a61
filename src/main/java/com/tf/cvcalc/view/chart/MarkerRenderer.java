/*
 * Paints a data label's frame or its legend-style sample, depending on the label's kind, and marks
 * the label's region. renderText passes the label's text, format, frame and style records to
 * drawPoint, which uses them as the fill, line, marker and paint records in that order. drawPoint
 * switches on the kind byte and uses three visibility helpers to decide what to draw. Each helper
 * treats a missing record as the default and so as visible.
 */
package com.tf.cvcalc.view.chart;

import com.tf.cvcalc.doc.chart.rec.FillRecord;
import com.tf.cvcalc.doc.chart.rec.LineRecord;
import com.tf.cvcalc.doc.chart.rec.PaintRecord;
import com.tf.cvcalc.doc.chart.rec.ShapeRecord;
import com.tf.cvcalc.doc.chart.util.ChartPrintContext;
import com.tf.cvcalc.view.chart.ctrl.ChartElement;
import com.tf.cvcalc.view.chart.ctrl.DataLabelCtrl;

import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;

/**
 * Marker를 그릴 수 있는 Renderer.
 *
 */
public class MarkerRenderer extends ChartPainter {
	
	/** Marker의 경계원. */
	private final static Ellipse2D.Float markerShape = new Ellipse2D.Float(1, 1, 1, 1);

	public MarkerRenderer(ChartElement element) {
		super(element);
	}

	@Override
	public void renderText(ChartCanvas canvas) {
		DataLabelCtrl dlc = (DataLabelCtrl) controller;
		drawPoint(canvas, dlc, dlc.getTextRecord(), dlc.getFormatRecord(), dlc.getFrameRecord(), dlc.getStyleRecord());
	}

	private void drawPoint(ChartCanvas canvas, DataLabelCtrl lc, FillRecord fill, LineRecord line, ShapeRecord marker, PaintRecord effect) {

		byte kind = lc.getKind();
		switch (kind) {
		// Kinds 0 and 2 share one block: kind 2 draws an ellipse and kind 0 draws the rectangular
		// bounds. A kind outside 0 to 4 draws nothing.
		case 0:
		case 2: {
			if (kind == 2) {
				
				// The static ellipse is reframed on every call, so it always holds the bounds of
				// the last label drawn. The ellipse is inscribed in the label's bounds.
				markerShape.setFrame(lc.getBounds2());
				
				if (isFillVisible(fill)) {
	                canvas.fillArea(markerShape, fill, effect, lc.getPrimaryValue());
				}
				
				if (isLineVisible(line)) {
                    canvas.strokeShape(markerShape, line, lc.getLabelData());
				}
			} else {
				// For the rectangle, the fill is also skipped when isLabelVisible rejects the
				// label, but the outline is still stroked.
				if (isFillVisible(fill) && isLabelVisible(lc)) {
                    canvas.fillArea(lc.getBounds2(), fill, effect, lc.getPrimaryValue());
				}

				if (isLineVisible(line)) {
                    canvas.strokeShape(lc.getBounds2(), line, lc.getLabelData());
				}
			}
			break;
		}
		case 1: {
			if (isLineVisible(line)) {
                // Draws a horizontal line across the label's full width at its centre height. For
                // example, x=10, width=20 and centerY=5 give a line from (10,5) to (30,5). The
                // marker is then drawn at the centre, on top of that line.
                canvas.drawLine(lc.getX(), lc.getCenterY(), lc.getX() + lc.getWidth(), lc.getCenterY(), line, lc.getLabelData());
			}
	        
			if (isMarkerVisible(marker)) {
                canvas.drawMarker(new Point2D.Double(lc.getCenterX(), lc.getCenterY()), false, marker, lc.getLabelInfo());
			}
			break;
		}
		case 3: {
			if (isLineVisible(line)) {
                canvas.drawLine(lc.getX(), lc.getCenterY(), lc.getX() + lc.getWidth(), lc.getCenterY(), line, lc.getLabelData());
			}
			break;
		}
		case 4: {
            // Kind 4 clears the bounds first and then strokes them. It does not check whether the
            // line is visible.
            canvas.clearArea(lc.getBounds2());
            canvas.strokeShape(lc.getBounds2(), line, lc.getLabelData());
			break;
		}
		}
	}

	private boolean isMarkerVisible(ShapeRecord record) {
		// 기본값인 경우
		if (record == null) {
			return true;
		}
		// An automatic record is always visible. Otherwise the marker shows unless its fill
		// pattern is ShapeRecord.NONE.
		return record.isAuto() || (!record.isAuto() && record.getFillPattern() != ShapeRecord.NONE);
	}

	private boolean isLineVisible(LineRecord line) {
		// 기본값인 경우
		if (line == null) {
			return true;
		}
		// A line with style 5 counts as no line. Any other style, or an automatic line, is drawn.
		return line.isAuto() || (!line.isAuto() && line.getLineStyle() != 5);
	}

	private boolean isFillVisible(FillRecord record) {
		// 기본값인 경우
		if (record == null) {
        	return true;
        }
		
		// A fill pattern of 0 counts as no fill, unless the record is automatic.
		return record.isAuto() || (!record.isAuto() && record.getPattern() != 0);
	}
	
	/**
	 * 데이터 라벨이 보여야 하는지 판별합니다.
	 * 
	 * @param dlc   	데이터 라벨 컨트롤러
	 * @return  보여야 하면 <code>true</code>, 보여선 안되면 <code>false</code>
	 */
	private boolean isLabelVisible(DataLabelCtrl dlc) {
		
		boolean isVisible = true;

		int dataMode = dlc.getDataMode();
		
		// Only data mode 2 checks the model: the label follows the visibility of the first entry
		// of the first child in its parent's model. Every other mode is treated as visible.
		if (dataMode == 2) {
			isVisible = dlc.getParent().getModel().getChild(0).getEntry(0).isVisible();
		}
		
		return isVisible;
	}

    /**
     * @see com.tf.cvcalc.view.chart.ChartPainter#renderBody(com.tf.cvcalc.view.chart.ChartCanvas, com.tf.cvcalc.doc.chart.util.ChartPrintContext)
     */
    @Override
    public void renderBody(ChartCanvas canvas, ChartPrintContext gc) {
		int x = controller.getAbsoluteX();
		int y = controller.getAbsoluteY();
		
		canvas.translate(x, y);
		// The region uses the controller's own bounds and is drawn while the canvas is translated
		// to the controller's absolute position.
		canvas.drawRegion(controller.getBounds2(), false, false);
		canvas.translate(-x, -y);
    }
}
