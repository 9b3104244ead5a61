package com.tf.cvcalc.view.chart;

import com.tf.cvcalc.doc.chart.constant.ArrowConstants;
import com.tf.cvcalc.doc.chart.rec.ChartDataFormat;
import com.tf.cvcalc.doc.chart.rec.ChartTextFormat;
import com.tf.cvcalc.doc.chart.rec.SeriesFormat;
import com.tf.cvcalc.doc.chart.util.ChartPrintContext;
import com.tf.cvcalc.view.chart.ctrl.ChartElement;
import com.tf.cvcalc.view.chart.ctrl.PieShapeElement;

import java.awt.Shape;
import java.awt.geom.Point2D;

/**
 * Paints the shapes of a {@link PieShapeElement}.
 */
public class ArrowPainter extends ShapePainter2 implements ArrowConstants {

  public ArrowPainter(ChartElement controller) {
    super(controller);
  }

  /** @see com.tf.cvcalc.view.chart.ShapePainter2#paint(ChartCanvas) */
  @Override
  public void paint(ChartCanvas canvas) {
    PieShapeElement chart = (PieShapeElement) controller;
    Shape s = chart.getShape();
    ChartDataFormat format = chart.getSeriesRecord();
    SeriesFormat sf = chart.getLegendRecord();
    ChartTextFormat ctf = chart.getAxisRecord();

    int colorIndex = chart.getColorIndex();

    // Point types 4 and 5 always get the fill. Other types skip fill and outline when the fill
    // type is 0.
    if (!isSpecialShape(chart)) {
      if (!isNoFill(format)) {
        canvas.drawShapeFill(s, format, ctf, colorIndex);
        // The outline uses a fresh getShape(), not s.
        canvas.outlineShape(chart.getShape());
      }
    } else {
      canvas.drawShapeFill(s, format, ctf, colorIndex);
    }

    // The line is drawn for every shape, no-fill ones included.
    canvas.strokeShape(s, sf, chart.createDataModel());
  }

  /*
   * Checks for the point types 4 and 5.
   * @param chart The chart element
   * @return True or false: if special should be used.
   */
  private boolean isSpecialShape(PieShapeElement chart) {
    return chart.getPointType() == 4
        || chart.getPointType() == 5;
  }

  /**
   * Tests a {@link ChartDataFormat} for fill type 0.
   * 
   * @param format The format model, may be null
   * @return True if the format is set and has fill type 0
   */
  private boolean isNoFill(ChartDataFormat format) {
    // A null format does not count as no fill, so the fill is still drawn.
    return format != null && format.getFillType() == ChartDataFormat.NONE;
  }

  /**
   * Adds the six points of special shapes.
   * 
   * @param cx Printer context
   */
  @Override
  public void renderBody(ChartCanvas canvas, ChartPrintContext cx) {
    PieShapeElement chart = (PieShapeElement) controller;
    int x = chart.getAbsoluteX(), y = chart.getAbsoluteY();
    canvas.translate(x, y);
    // Only types 4 and 5 add points. The translation is applied and undone for all types.
    if (isSpecialShape(chart)) {
      Point2D[] pts = chart.getPoints();
      // Exactly six points are read, so a shorter array throws ArrayIndexOutOfBoundsException and
      // extra points are ignored.
      for (int i = 0; i < 6; ++i) {
        canvas.markPoint(pts[i]);
      }
    }
    canvas.translate(-x, -y);
  }
}
