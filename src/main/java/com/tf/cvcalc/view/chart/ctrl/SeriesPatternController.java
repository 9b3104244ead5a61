package com.tf.cvcalc.view.chart.ctrl;

import com.tf.cvcalc.doc.chart.ChartModel;
import com.tf.cvcalc.view.chart.DataLabelRenderer;
import java.awt.Rectangle;

/**
 * The marker layer of a chart group: drawn above the series, it marks each point of the group's
 * primary plot. Its children are none; the painter walks the primary plot.
 */
public class SeriesPatternController extends OverlayElement {

  /** Automatic marker types in series order: diamond, square, triangle, x, star, circle, plus. */
  private static final short[] PATTERNS = {2, 1, 3, 4, 5, 8, 9};

  public SeriesPatternController(ChartModel model, ChartElement parent) {
    super(model, parent);
    // The renderer is handed this controller, so it paints the markers for this layer.
    view = new DataLabelRenderer(this);
  }

  /** Returns the automatic marker type of the n-th series; the types repeat after seven. */
  public static short getPatternForIndex(int n) {
    // floorMod keeps any index in range: -1 gives the last type (9), and 7 gives the first (2)
    // again.
    return PATTERNS[Math.floorMod(n, PATTERNS.length)];
  }

  /**
   * There are no children to build, because the painter reads the points straight from the primary
   * plot.
   */
  @Override
  public void createChildren() {
  }

  /** The markers are clipped to the plot, as the points are. */
  @Override
  public Rectangle getClipBounds() {
    // The parent must be a ChartSeriesController, or this cast throws ClassCastException.
    return ((ChartSeriesController) getParent()).getPrimaryPlot().getClipBounds();
  }

  @Override
  public byte getType() {
    return 113;
  }
}
