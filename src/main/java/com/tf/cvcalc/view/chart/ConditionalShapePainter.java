package com.tf.cvcalc.view.chart;

import com.tf.cvcalc.doc.chart.ChartShape;
import com.tf.cvcalc.view.chart.ctrl.ChartElement;
import com.tf.cvcalc.view.chart.ctrl.FlagElement;

import java.awt.Shape;

/**
 * Binds with {@link FlagElement}.
 */
public class ConditionalShapePainter extends ShapePainter2 {

  public ConditionalShapePainter(ChartElement controller) {
    super(controller);
  }

  /** @see com.tf.cvcalc.view.chart.ChartPainter#paint(ChartCanvas) */
  @Override
  public void paint(ChartCanvas canvas) {
    FlagElement chart = (FlagElement) controller;
    Shape s = chart.getShape();
    if (s == null)
      return;

    ChartShape model = (ChartShape) chart.getModel();
    // Visible: full ShapePainter2 painting, drop lines included. Hidden: only the line, with the
    // model's series format.
    if (chart.isVisible())
      super.paint(canvas);
    else // Otherwise only the line is drawn
      canvas.strokeShape(
          s, model.getSeriesFormat(), chart.createDataModel());
  }
}
