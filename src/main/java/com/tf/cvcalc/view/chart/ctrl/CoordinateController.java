package com.tf.cvcalc.view.chart.ctrl;

import com.tf.cvcalc.doc.chart.ChartModel;
import com.tf.cvcalc.view.chart.SeriesRenderer;
import com.tf.cvcalc.view.chart.ctrl.coordinates.PlotPoint;

import java.awt.Rectangle;

/**
 * The points of one chart group: the elements that draw its columns, bars, lines, areas or
 * slices. Its parent is the group's ChartSeriesController.
 */
public class CoordinateController extends CompositeElement {

  public CoordinateController(ChartModel model, ChartElement parent) {
    super(model, parent);
    view = new SeriesRenderer(this);
  }

  @Override
  public void createChildren() {
    disposeChildren();
  }

  /** Prepares the point elements for a new size. */
  public void initRenderer() {
  }

  /** Lays the point elements out. */
  public void renderLayers() {
  }

  /** Returns the plot position of a point, or null when it has none. */
  public PlotPoint getCoordinate(int series, int point) {
    return null;
  }

  /** The width of one bar in plot units. */
  public double getRendererX() {
    return 0;
  }

  /** The depth of one bar in plot units. */
  public double getRendererY() {
    return 0;
  }

  /** The plot rectangle in this element's own coordinates; the points are clipped to it. */
  @Override
  public Rectangle getClipBounds() {
    return new Rectangle(0, 0, getWidth(), getHeight());
  }

  public int getXOffset() {
    return 0;
  }

  public int getYOffset() {
    return 0;
  }

  /** Returns the first point element of the series and point, or null. */
  public ChartElement findElementAt(int series, int point) {
    for (int i = 0; i < getChildCount(); i++) {
      ChartElement e = getChild(i);
      if (e instanceof AbstractChartElement && ((AbstractChartElement) e).getSeriesIndex() == series
          && ((AbstractChartElement) e).getPointIndex() == point) {
        return e;
      }
    }
    return null;
  }

  @Override
  public byte getType() {
    return 103;
  }
}
