package com.tf.cvcalc.view.chart.ctrl;

import com.tf.cvcalc.doc.chart.ChartGroupFormat;
import com.tf.cvcalc.doc.chart.ChartModel;
import com.tf.cvcalc.doc.chart.rec.LineFormat;
import com.tf.cvcalc.view.chart.LineSegmentRenderer;
import com.tf.cvcalc.view.chart.ctrl.data.LineSegmentData;

import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.ArrayList;

/**
 * The leader lines of a pie group: a line from each moved data label that sits away from its
 * slice to the slice.
 */
public class LeaderLineController extends SeriesPointsCtrl {

  public LeaderLineController(ChartModel model, ChartElement parent) {
    super(model, parent);
    this.view = new LineSegmentRenderer(this);
  }

  /**
   * For each moved data label of the group whose box does not touch its slice, adds a line from
   * the middle of the box side that faces the slice to the middle of the slice's arc (another
   * shape: the centre of its bounds).
   */
  public void layoutLeaderLines() {
    // The lines are rebuilt from scratch on every layout, so old lines never pile up.
    clearPoints();
    ChartSeriesController group = (ChartSeriesController) getParent();
    DataLabelController labels = group.getPrimaryLabels();
    CoordinateController plot = group.getPrimaryPlot();
    for (int i = 0; labels != null && i < labels.getChildCount(); i++) {
      DataLabel label = (DataLabel) labels.getChild(i);
      ChartElement e = plot.findElementAt(label.getSeriesIndex(), label.getDataIndex());
      if (!(e instanceof ShapeChartElement) || ((ShapeChartElement) e).getShape() == null) {
        continue;
      }
      Rectangle box = label.getBounds2();
      // A label is skipped when its box is empty (unplaced), when its format is not moved, or when
      // its box still touches its shape.
      if (box.isEmpty() || !labels.getLabelFormat(label.getSeriesIndex(), label.getDataIndex()).isMoved()
          || ((ShapeChartElement) e).getShape().intersects(box)) {
        continue;
      }
      Rectangle slice = ((ShapeChartElement) e).getShape().getBounds();
      // Point 1 of a slice lies on its arc at the middle of the slice, which is the same point
      // DataLabelController places pie labels by.
      Point2D end = e instanceof PieShapeElement && ((PieShapeElement) e).getPoints() != null
          ? ((PieShapeElement) e).getPoint((byte) 1) : new Point2D.Double(slice.getCenterX(), slice.getCenterY());
      addPoint(label.getSeriesIndex(), label.getDataIndex(), nearestSide(box, end), end);
    }
  }

  /** The middle of the side of box that faces p. */
  private static Point2D nearestSide(Rectangle box, Point2D p) {
    // The left and right tests run first, so a point off a corner gets a side edge. A point inside
    // the box gets the bottom middle.
    if (p.getX() < box.getMinX()) {
      return new Point2D.Double(box.getMinX(), box.getCenterY());
    } else if (p.getX() > box.getMaxX()) {
      return new Point2D.Double(box.getMaxX(), box.getCenterY());
    } else if (p.getY() < box.getMinY()) {
      return new Point2D.Double(box.getCenterX(), box.getMinY());
    }
    return new Point2D.Double(box.getCenterX(), box.getMaxY());
  }

  /** The lines laid out, in order. */
  public ArrayList getLines() {
    ArrayList lines = new ArrayList();
    for (Object point : getPoints()) {
      // Every point added by addPoint is expected to be a LineSegmentData; any other type fails
      // this cast.
      lines.add(((LineSegmentData) point).getLine());
    }
    return lines;
  }

  @Override
  public LineFormat getLineFormat() {
    return ((ChartGroupFormat) getModel()).getLeaderLines().getLineFormat();
  }

  @Override
  public byte getType() {
    return 19;
  }
}
