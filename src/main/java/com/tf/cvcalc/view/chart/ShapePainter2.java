package com.tf.cvcalc.view.chart;

import com.tf.cvcalc.doc.chart.ChartShape;
import com.tf.cvcalc.doc.chart.rec.ChartDataFormat;
import com.tf.cvcalc.doc.chart.util.ChartPrintContext;
import com.tf.cvcalc.view.chart.ctrl.ChartElement;
import com.tf.cvcalc.view.chart.ctrl.ChartSeriesController;
import com.tf.cvcalc.view.chart.ctrl.ColumnSeriesCtrl;
import com.tf.cvcalc.view.chart.ctrl.ShapeChartElement;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * Handles simple shapes.
 */
public class ShapePainter2 extends ChartPainter {

  public ShapePainter2(ChartElement controller) {
    super(controller);
  }

  /** @see com.tf.cvcalc.view.chart.ChartPainter#paint(ChartCanvas) */
  @Override
  public void paint(ChartCanvas canvas) {
    ShapeChartElement chart = (ShapeChartElement) controller;
    // The cast throws at run time if the model is not a ChartShape.
    ChartShape model = (ChartShape) chart.getModel();
    Shape s = chart.getShape();
    // A null shape draws nothing, drop lines included.
    if (s != null) {
      int colorIndex = chart.getColorIndex();
      ChartDataFormat format = model.getDataFormat();
      canvas.drawShape(
          s, model.getSeriesFormat(), format, model.getTextFormat(),
          chart.createDataModel(), colorIndex);

      // Draw the drop lines of the owning series, if any
      ChartSeriesController ctrl = (ChartSeriesController) chart.getParent().getParent();
      // The grandparent must be a ChartSeriesController. Drop lines come after the shape, so
      // they lie on top.
      ColumnSeriesCtrl lines = ctrl.getDropLines();
      if (lines != null)
        lines.draw(canvas);
    }
  }

  @Override
  public void renderBody(ChartCanvas canvas, ChartPrintContext cx) {
    ShapeChartElement chart = (ShapeChartElement) controller;

    Shape s = chart.getShape();
    // Rectangles use the inherited body. Other shapes are filled at their absolute position, and
    // the translation is undone afterwards.
    if (s instanceof Rectangle2D)
      super.renderBody(canvas, cx);
    else {
      int x = chart.getAbsoluteX(), y = chart.getAbsoluteY();
      canvas.translate(x, y);
      canvas.markShape(s);
      canvas.translate(-x, -y);
    }
  }
}
