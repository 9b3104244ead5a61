package com.tf.cvcalc.view.chart.ctrl;

import com.tf.cvcalc.doc.chart.ChartGroup;
import com.tf.cvcalc.doc.chart.ChartModel;
import com.tf.cvcalc.view.chart.ctrl.coordinates.CoordinateConverter;
import com.tf.cvcalc.view.chart.ctrl.data.ChartDataSet;

import java.awt.geom.Point2D;

/**
 * The up/down bars of a chart group: one ModeControl per category, from the first series' value
 * to the last series' value, in up mode (MODE_NORMAL) when the last value is not below the first
 * and in down mode (MODE_ALT) otherwise. A category where either value is blank has no bar.
 */
public class DropLineController extends CompositeElement {

  /** The category of each child, in child order. */
  private int[] categories = new int[0];

  public DropLineController(ChartModel model, ChartElement parent) {
    super(model, parent);
  }

  @Override
  public void createChildren() {
    disposeChildren();
    ChartSeriesController group = (ChartSeriesController) getParent();
    ChartDataSet data = group.getDataSetValues();
    ChartGroup doc = (ChartGroup) getModel();
    // With a single series, first and last are the same value, so every bar has zero height and is
    // drawn in up mode.
    int last = group.getSeriesCount() - 1;
    int count = data.getColumnCount();
    // The array has one slot per category, but only the first getChildCount entries are filled.
    // Each slot is indexed by the child index that addChild returns.
    categories = new int[count];
    for (int i = 0; i < count; i++) {
      Double first = data.getValue(ChartDataSet.KIND_VALUE, 0, i);
      Double end = data.getValue(ChartDataSet.KIND_VALUE, last, i);
      if (first == null || end == null) {
        continue;
      }
      // Equal first and last values count as up.
      byte mode = end.doubleValue() >= first.doubleValue() ? ModeControl.MODE_NORMAL : ModeControl.MODE_ALT;
      ModeControl bar = new ModeControl(mode == ModeControl.MODE_NORMAL ? doc.getUpBars() : doc.getDownBars(), this);
      bar.setMode(mode);
      categories[addChild(bar)] = i;
    }
  }

  /**
   * Places each bar between the screen points of its first and last value, cut at the plot's
   * edges, centred on its category and half a category wide.
   */
  public void layoutBars() {
    ChartSeriesController group = (ChartSeriesController) getParent();
    ChartDataSet data = group.getDataSetValues();
    CoordinateConverter conv = ((ChartData) group.getParent().getParent()).getCoordinateConverter();
    int last = group.getSeriesCount() - 1;
    for (int k = 0; k < getChildCount(); k++) {
      int i = categories[k];
      double x = xOf(data, i);
      // The screen distance to the same value one x unit on gives the category width. Categories
      // 80 pixels apart make a bar 40 wide that starts 20 to the left of the category.
      Point2D from = conv.toScreen(conv.toPlotPoint(x, 1, data.getDouble(0, i), true, false));
      Point2D to = conv.toScreen(conv.toPlotPoint(x, 1, data.getDouble(last, i), true, false));
      Point2D next = conv.toScreen(conv.toPlotPoint(x + 1, 1, data.getDouble(0, i), true, false));
      double width = Math.abs(next.getX() - from.getX()) / 2;
      // Both ends are clamped to 0..group height, so a value off the plot is cut at its edge.
      double y1 = Math.max(0, Math.min(group.getHeight(), from.getY()));
      double y2 = Math.max(0, Math.min(group.getHeight(), to.getY()));
      getChild(k).setBounds(from.getX() - width / 2, Math.min(y1, y2), width, Math.abs(y2 - y1));
    }
  }

  /** The x value of a category: its label value, else its 1-based number. */
  private static double xOf(ChartDataSet data, int category) {
    Double x = data.getValue(ChartDataSet.KIND_LABEL, 0, category);
    // Without a label value, category 0 sits at x 1.
    return x == null ? category + 1 : x.doubleValue();
  }

  public int getBarCount() {
    return getChildCount();
  }

  public ChartElement getBar(int index) {
    return getChild(index);
  }

  @Override
  public byte getType() {
    return 112;
  }
}
