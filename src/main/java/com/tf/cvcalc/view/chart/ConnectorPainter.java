package com.tf.cvcalc.view.chart;

import com.tf.cvcalc.doc.chart.util.ChartPrintContext;
import com.tf.cvcalc.view.chart.ctrl.ChartElement;
import com.tf.cvcalc.view.chart.ctrl.ChartShapeController;
import com.tf.cvcalc.view.chart.ctrl.ColumnSeriesCtrl;
import com.tf.cvcalc.view.chart.ctrl.CoordinateController;

import java.awt.Shape;
import java.awt.geom.Point2D;

/**
 * Traces the current point and the previous one.
 */
public class ConnectorPainter extends ChartPainter {

  public ConnectorPainter(ChartElement controller) {
    super(controller);
  }

  /** @see com.tf.cvcalc.view.chart.ChartPainter#paint(ChartCanvas) */
  @Override
  public void paint(ChartCanvas canvas) {
    ChartShapeController e = (ChartShapeController) controller;

    Shape s = e.getShape();
    // The line needs a visible label and a shape; drop lines are drawn regardless.
    if (e.isLabelVisible() && s != null)
      canvas.strokeShape(
          s, e.getLabelProperties(), e.createDataModel());

    // Draw the drop lines, if any
    ColumnSeriesCtrl lines = e.getDropLines();
    if (lines != null)
      lines.draw(canvas);
  }

  @Override
  public void renderBody(ChartCanvas canvas, ChartPrintContext cx) {
    ChartShapeController e = (ChartShapeController) controller;
    int x = e.getAbsoluteX(), y = e.getAbsoluteY();

    canvas.translate(x, y);
    // The parent must be a CoordinateController. Example: point 5 looks up point 4 of the same
    // series; the first point looks up -1.
    // A series line's previous point is a column.
    CoordinateController coord = (CoordinateController) e.getParent();
    ChartElement prev = coord.findElementAt(e.getSeriesIndex(), e.getPointIndex() - 1);
    ChartShapeController previous = prev instanceof ChartShapeController ? (ChartShapeController) prev : null;

    // The current point
    canvas.markPoint(e.getPoint().getX(), e.getPoint().getY());

    // The previous point, if there is one
    if (previous != null) {
      Point2D p = previous.getPoint();
      canvas.markPoint(p.getX(), p.getY());
    }

    canvas.translate(-x, -y);
  }
}
