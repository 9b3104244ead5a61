package com.tf.cvcalc.view.chart.ctrl.layout;

import com.tf.cvcalc.doc.chart.ChartRoot;
import com.tf.cvcalc.doc.chart.constant.ChartConstants;
import com.tf.cvcalc.view.chart.ChartCanvas;
import com.tf.cvcalc.view.chart.ctrl.AxisElement;
import com.tf.cvcalc.view.chart.ctrl.AxisLabelController;
import com.tf.cvcalc.view.chart.ctrl.ChartData;
import com.tf.cvcalc.view.chart.ctrl.ChartDataController;
import com.tf.cvcalc.view.chart.ctrl.ChartElement;
import com.tf.cvcalc.view.chart.ctrl.ChartSeriesController;
import com.tf.cvcalc.view.chart.ctrl.ChartSeriesListCtrl;
import com.tf.cvcalc.view.chart.ctrl.ChartTableCtrl;
import com.tf.cvcalc.view.chart.ctrl.ChartTextController;
import com.tf.cvcalc.view.chart.ctrl.ChartTickLabelsView;
import com.tf.cvcalc.view.chart.ctrl.CompositeElement;
import com.tf.cvcalc.view.chart.ctrl.DataLabelControl;
import com.tf.cvcalc.view.chart.ctrl.ItemCtrl;
import com.tf.cvcalc.view.chart.ctrl.SeriesCtrl;
import com.tf.cvcalc.view.chart.ctrl.SeriesGroupController;
import com.tf.cvcalc.view.chart.ctrl.chart3d.Chart3dView;
import com.tf.cvcalc.view.chart.ctrl.chart3d.CubeMargin;
import com.tf.cvcalc.view.chart.ctrl.coordinates.CoordinateConverter;
import com.tf.cvcalc.view.chart.ctrl.text.TextParams;
import com.tf.cvcalc.view.ui.text.TextLayout;
import com.tf.cvcalc.view.ui.text.TextPainter;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

/**
 * The automatic layout of a chart inside the controller's bounds: the title at the top, the
 * legend at the side its model names, the data table at the bottom, then per axis its title and
 * its tick labels beside the plot, and the plot area in what is left; then each element lays out
 * its own content. Bounds are relative to the parent element: the root, the header, the axis
 * groups (ChartData) and their passive containers span the chart at (0, 0), so titles, legend,
 * table and plot area are in chart pixels; the axis group (ChartSeriesListCtrl) and the series
 * list (BarGroupCtrl) sit at the plot's corner, the series controllers and their children span the
 * plot at (0, 0), and each axis sits where it crosses the other axis, relative to the plot corner.
 */
public class AutoLayout implements ChartLayout {
  /** Room around the chart area's edge and between its parts, in pixels at zoom 1. */
  private static final int MARGIN = 8;
  /**
   * Unlike MARGIN, GAP and PAD are used as they stand and are not scaled by the zoom.
   */
  private static final int GAP = 6;
  private static final int PAD = 4;

  private final ChartDataController controller;

  public AutoLayout(ChartDataController controller) {
    this.controller = controller;
  }

  @Override
  public void update() {
    LayoutPolicy policy = controller.getView().getLayoutPolicy();
    // An invalid policy makes the controller refresh before layout; validating afterwards skips
    // the refresh on the next update.
    if (policy != null && !policy.isValid()) {
      controller.refresh();
      policy.validate();
    }
    SeriesCtrl header = controller.getHeaderElement();
    int w = controller.getWidth();
    int h = controller.getHeight();
    // Without a header or with an empty size nothing is laid out, and the bounds from the last
    // layout stay.
    if (header == null || w <= 0 || h <= 0) {
      return;
    }
    ChartCanvas canvas = controller.getHostView().getCanvas();
    // The zoom is floored at 0.1, so a zero or negative zoom still leaves a margin; at zoom 2 the
    // margin is 16.
    float zoom = Math.max(0.1f, controller.getZoom());
    int margin = Math.round(MARGIN * zoom);
    // For a 200 x 100 chart at zoom 1 this is (8, 8, 184, 84); a chart narrower than two margins
    // gets a negative width.
    Rectangle free = new Rectangle(margin, margin, w - 2 * margin, h - 2 * margin);
    spanChart(header, w, h);

    // The title goes first, so the legend is placed in the area left below it.
    placeTitle(controller.getTitle(), free, canvas, w);
    placeLegend(controller.getLegend(), free, canvas);
    ChartTableCtrl table = header.getDataTable();
    // The table's height is measured now but taken off the free area only after the axis titles
    // have been placed.
    int tableHeight = table == null ? 0 : table.measure(canvas) + GAP; // a gap above the table

    SeriesGroupController groups = header.getSeriesList();
    int spacing = Math.round(5 * zoom);
    // room is indexed by placement (0 left, 1 bottom, 2 right, 3 top). inset[0] holds half a label
    // width, which overhangs at the left and right ends. inset[1] holds half a label height, which
    // overhangs at the top and bottom ends.
    int[] room = new int[4];
    int[] inset = new int[2];
    for (int g = 0; g < groups.getChildCount(); g++) {
      ChartData data = groups.getGroup(g);
      data.setBounds(0, 0, w, h);
      if (data.getCoordinateConverter().getChart3D() != null) {
        data.getCoordinateConverter().getChart3D().prepare();
      }
      for (int i = 0; i < data.getAxisGroup().getChildCount(); i++) {
        // room and inset keep the largest value over all groups, because every group shares one
        // plot rectangle.
        measureLabels((AxisElement) data.getAxisGroup().getChild(i), spacing, room, inset);
      }
    }
    // The plot's left edge moves in at least as far as the table's key column, so the table cells
    // line up under the plot.
    int keyWidth = table == null ? 0 : table.getKeyWidth();
    // the titles beside the plot first, along the plot's height that the labels and the table leave
    // (the titles across it not yet known); then those across it, along the plot's width
    for (int pass = 0; pass < 2; pass++) {
      for (int g = 0; g < groups.getChildCount(); g++) {
        // With free.height 400, tableHeight 40, room[3] 0, inset[1] 7 and room[1] 20, a beside
        // title may run 400 - 40 - 7 - 20 = 333 long.
        placeAxisTitles(groups.getGroup(g), free, canvas, pass == 0, pass == 0
            ? free.height - tableHeight - Math.max(room[3], inset[1]) - Math.max(room[1], inset[1])
            : free.width - Math.max(Math.max(room[0], inset[0]), keyWidth) - Math.max(room[2], inset[0]));
      }
    }
    free.height -= tableHeight; // after the axis titles: the table stands over a bottom title
    // Each edge takes the larger of the label room and the end-label overhang. With free.x 8,
    // room[0] 45, inset[0] 10 and keyWidth 30, left is 53.
    int left = free.x + Math.max(Math.max(room[0], inset[0]), keyWidth);
    int top = free.y + Math.max(room[3], inset[1]);
    int right = free.x + free.width - Math.max(room[2], inset[0]);
    int bottom = free.y + free.height - Math.max(room[1], inset[1]);
    // The size is at least 1, so a crowded chart still gets a plot.
    Rectangle plot = new Rectangle(left, top, Math.max(1, right - left), Math.max(1, bottom - top));
    CubeMargin cubeMargin = new CubeMargin();
    // Only the first group decides whether the plot is laid out as a 3D cube.
    if (groups.getChildCount() > 0 && groups.getGroup(0).getCoordinateConverter().getChart3D() != null
        && groups.getGroup(0).getAxisGroup().getChildCount() > 0) {
      // a 3D plot takes the whole free area: the tick labels stand beside the cube, in its margins
      plot = new Rectangle(free.x, free.y, Math.max(1, free.width), Math.max(1, free.height));
      // The cube's side margins take the wider of the left and right label room, and its bottom
      // margin takes the taller of the bottom and top room.
      cubeMargin.setVerticalAnnotation(Math.max(room[0], room[2]));
      cubeMargin.setBottomAnnotation(Math.max(room[1], room[3]));
    }

    for (int g = 0; g < groups.getChildCount(); g++) {
      ChartData data = groups.getGroup(g);
      // Titles can be centred only now that the plot is known; placeAxisTitles left their other
      // coordinate at 0.
      centreAxisTitles(data, plot);
      // A radar plot loses room for its category labels, then is squared.
      layoutGroup(data, data.isRadar() ? square(radarPlot(data, plot)) : plot, cubeMargin);
    }
    if (table != null) {
      // The table stands below the bottom labels and runs from the free area's left to the plot's
      // right. Its height drops the GAP that was added when it was measured.
      table.setBounds(free.x, bottom + room[1] + GAP, right - free.x, tableHeight - GAP);
      // The cells start at the plot's left, so the data columns line up with the plot.
      table.layoutCells(left - free.x);
    }
  }

  /** The header, the axis groups' list and the header's passive containers span the chart. */
  private static void spanChart(SeriesCtrl header, int w, int h) {
    header.setBounds(0, 0, w, h);
    for (int i = 0; i < header.getChildCount(); i++) {
      ChartElement child = header.getChild(i);
      // The table is skipped here; it gets its bounds at the end of update.
      if (!(child instanceof ChartTableCtrl)) {
        child.setBounds(0, 0, w, h);
      }
    }
  }

  /** The chart title, centred at the top of the chart; the free area shrinks below it. */
  private void placeTitle(ChartTextController title, Rectangle free, ChartCanvas canvas, int chartWidth) {
    if (title == null) {
      return;
    }
    title.updateTextPanel();
    Dimension d = textSize(title, canvas, free.width);
    // The title is centred on the whole chart width, not on the free area.
    title.setBounds((chartWidth - d.width) / 2, free.y, d.width, d.height);
    free.y += d.height + GAP;
    free.height -= d.height + GAP;
  }

  /**
   * The legend at its model's position (right, left, top, bottom or the top right corner): one
   * entry per row at the sides and in the corner, one row at the top and bottom. Each entry gets
   * its key at its left and its text after it.
   */
  private void placeLegend(ItemCtrl legend, Rectangle free, ChartCanvas canvas) {
    if (legend == null || legend.getSubController() == null) {
      return;
    }
    byte position = ((ChartRoot) legend.getModel()).getPosition();
    // Only a top or bottom legend is a single row; the corner legend stacks its entries like a
    // side legend.
    boolean row = position == ChartConstants.LEGEND_TOP || position == ChartConstants.LEGEND_BOTTOM;
    AxisLabelController entries = legend.getSubController();
    int n = entries.getChildCount();
    int[] widths = new int[n];
    int lineHeight = 0;
    int width = 0;
    for (int i = 0; i < n; i++) {
      DataLabelControl entry = (DataLabelControl) entries.getChild(i);
      // The text height is rounded up, so lines never overlap.
      int th = (int) Math.ceil(canvas.getTextHeight(null, entry.computeFontSize(), true, false));
      lineHeight = Math.max(lineHeight, th);
      // An entry is a pad on each side, then a key sized to the text height, then the text.
      widths[i] = 2 * PAD + entry.getKeyWidth(th) + canvas.getTextWidth(entry.computeFontSize(), entry.getText());
      // In a row the widths add up with a GAP between them: entries 50 and 60 wide give 116, plus
      // 2 * PAD makes 124. In a column the widest entry wins.
      width = row ? width + widths[i] + (i > 0 ? GAP : 0) : Math.max(width, widths[i]);
    }
    // The legend is clamped to the free area, so its entries can run past its edge.
    width = Math.min(width + 2 * PAD, free.width);
    int height = Math.min((row ? lineHeight : n * lineHeight) + 2 * PAD, free.height);
    int x = free.x + (free.width - width) / 2;
    // A side legend is centred vertically, while the corner legend sits at the top of the free
    // area.
    int y = position == ChartConstants.LEGEND_CORNER ? free.y : free.y + (free.height - height) / 2;
    // The corner and right legends both take a strip at the right (side 2).
    int at = cut(free, position == ChartConstants.LEGEND_TOP ? 3 : position == ChartConstants.LEGEND_BOTTOM ? 1
        : position == ChartConstants.LEGEND_LEFT ? 0 : 2, width, height);
    // A row legend is centred horizontally and takes its y from the cut; a column legend takes its
    // x from the cut.
    legend.setBounds(row ? x : at, row ? at : y, width, height);
    entries.setBounds(0, 0, width, height);
    int ex = PAD;
    int ey = PAD;
    for (int i = 0; i < n; i++) {
      ((DataLabelControl) entries.getChild(i)).place(ex, ey, widths[i], lineHeight, lineHeight);
      if (row) {
        ex += widths[i] + GAP;
      } else {
        ey += lineHeight;
      }
    }
  }

  /**
   * Each axis title, of the axes beside the plot (left or right) or else of those across it, takes
   * a strip at the outer edge of its axis' side of the free area; a title along its axis is laid
   * out no longer than the plot's length there, a level title beside the plot no wider than a
   * fifth of the chart, so that the plot keeps most of the width.
   */
  private void placeAxisTitles(ChartData data, Rectangle free, ChartCanvas canvas, boolean beside, int plotLength) {
    // Indices 0 to 2 are the group's three axes and their titles.
    for (byte i = 0; i < 3; i++) {
      ChartTextController title = data.getAxisTitle(i);
      AxisElement axis = data.getAxis(i);
      // Placements 0 and 2 (left and right) count as beside; each pass handles only one kind.
      if (title == null || axis == null || beside != (axis.getPlacement() == 0 || axis.getPlacement() == 2)) {
        continue;
      }
      title.updateTextPanel();
      boolean turned = TextPainter.isUpright(title.getTextRotation());
      // The width given to the text engine follows the title's direction. A title running along
      // its axis gets the plot length, and an upright title across the plot gets the free height.
      // A level title beside the plot gets at most a fifth of the chart: 100 on a chart 500 wide.
      Dimension d = textSize(title, canvas, turned == beside ? plotLength : turned ? free.height
          : Math.min(free.width, controller.getWidth() / 5));
      // Upright text swaps its sides, so its strip is as wide as the text is tall.
      int tw = turned ? d.height : d.width;
      int th = turned ? d.width : d.height;
      int at = cut(free, axis.getPlacement(), tw, th);
      // The other coordinate stays 0 until centreAxisTitles moves it.
      title.setBounds(beside ? at : 0, beside ? 0 : at, tw, th);
    }
  }

  /**
   * Cuts a w x h strip and a gap off one side of the free area: 0 the left, 2 the right, 3 the
   * top, else the bottom (as axes are placed). Returns the strip's x at the left or right, else
   * its y.
   */
  private static int cut(Rectangle free, int side, int w, int h) {
    switch (side) {
      case 0:
        free.x += w + GAP;
        free.width -= w + GAP;
        // This returns the strip's left edge: with free.x 8 and w 30, free.x becomes 44 and 8 is
        // returned.
        return free.x - w - GAP;
      case 2:
        free.width -= w + GAP;
        // The strip lies past the gap, at the right end of the old free area.
        return free.x + free.width + GAP;
      case 3:
        free.y += h + GAP;
        free.height -= h + GAP;
        return free.y - h - GAP;
      default:
        free.height -= h + GAP;
        return free.y + free.height + GAP;
    }
  }

  /** Centres each axis title along the plot side of its axis. */
  private static void centreAxisTitles(ChartData data, Rectangle plot) {
    for (byte i = 0; i < 3; i++) {
      ChartTextController title = data.getAxisTitle(i);
      AxisElement axis = data.getAxis(i);
      if (title == null || axis == null) {
        continue;
      }
      Rectangle b = title.getBounds2();
      // Tick position 1 axes have their titles centred along the plot's height; all others along
      // its width.
      if (axis.getTickPosition() == 1) {
        title.setBounds(b.x, plot.y + (plot.height - b.height) / 2, b.width, b.height);
      } else {
        title.setBounds(plot.x + (plot.width - b.width) / 2, b.y, b.width, b.height);
      }
    }
  }

  /**
   * Works out the axis' scale and its tick labels, and notes the room they take beside the plot:
   * the label width at a left or right axis, the label height at a top or bottom one, and half a
   * label where the end labels stand out over the plot's ends.
   */
  private static void measureLabels(AxisElement axis, int spacing, int[] room, int[] inset) {
    // The scale is computed before the labels update, so the labels reflect the new bounds.
    axis.initLayout();
    ChartTickLabelsView labels = axis.getTickLabels();
    labels.setSpacing(spacing);
    labels.update();
    byte side = axis.getPlacement();
    // The scale and labels are updated even for axes that take no room: placements above 3, hidden
    // major ticks and hidden labels.
    if (side > 3 || !axis.isMajorDrawn() || !labels.isVisible()) {
      return;
    }
    if (axis.getTickPosition() == 1) {
      // Labels 40 wide with spacing 5 take 45 pixels at their side.
      room[side] = Math.max(room[side], labels.getLabelWidth() + spacing);
      // End labels are centred on the plot's ends, so half a label overhangs them.
      inset[1] = Math.max(inset[1], labels.getLabelHeight() / 2);
    } else {
      room[side] = Math.max(room[side], labels.getLabelHeight() + spacing);
      inset[0] = Math.max(inset[0], labels.getLabelWidth() / 2);
    }
  }

  /**
   * Lays one axis group out in the plot rectangle: plot area, the 3D view, axes, tick labels,
   * gridlines, then the series controllers' points, error bars, trendlines and lines.
   */
  private static void layoutGroup(ChartData data, Rectangle plot, CubeMargin margin) {
    data.getPlotArea().setBounds(plot);
    ChartSeriesListCtrl axes = data.getAxisGroup();
    axes.setBounds(plot);
    Chart3dView view3d = data.getCoordinateConverter().getChart3D();
    boolean cube = view3d != null && axes.getChildCount() > 0;
    if (cube) {
      // The view is laid out in plot-local coordinates because the axis group sits at the plot's
      // corner.
      view3d.layout(new Rectangle(0, 0, plot.width, plot.height), margin);
      // The view must be updated before the axes are placed, since placeAxis3d projects through
      // it.
      view3d.update();
    }
    for (int i = 0; i < axes.getChildCount(); i++) {
      if (cube) {
        placeAxis3d(data, (AxisElement) axes.getChild(i), plot.width, plot.height);
      } else {
        placeAxis(data, (AxisElement) axes.getChild(i), plot.width, plot.height);
      }
    }
    // Lines are refreshed only after every axis is placed; the tick labels and grids follow them.
    data.refreshLines();
    for (int i = 0; i < axes.getChildCount(); i++) {
      AxisElement axis = (AxisElement) axes.getChild(i);
      axis.getTickLabels().layout();
      axis.getMajorGrid().update();
      axis.getMinorGrid().update();
    }
    data.getSeriesList().setBounds(plot);
    for (int i = 0; i < data.getSeriesList().getChildCount(); i++) {
      ChartSeriesController series = data.getSeries(i);
      series.setBounds(0, 0, plot.width, plot.height);
      for (int k = 0; k < series.getChildCount(); k++) {
        // Only composite children are stretched over the plot; the others keep their own bounds.
        if (series.getChild(k) instanceof CompositeElement) {
          series.getChild(k).setBounds(0, 0, plot.width, plot.height);
        }
      }
      series.layoutPrimary();
      series.layoutAll();
    }
  }

  /**
   * An axis runs along the plot where the other axis' crossing value lies, or along the plot edge
   * of its placement when that value is at or past an end. A radar's value axis runs from the
   * top of the plot to its centre.
   */
  private static void placeAxis(ChartData data, AxisElement axis, int w, int h) {
    ChartSeriesListCtrl axes = data.getAxisGroup();
    if (data.isRadar() && axis.getTickPosition() == 1) {
      // The axis stands at the plot's centre column and runs upward from the centre. At 300 x 300
      // it sits at x 150, with its line running from y 150 to 0.
      axis.setBounds(w / 2, 0, 0, h / 2);
      axis.getLine().setLine(0, h / 2, 0, 0);
    } else if (axis.getTickPosition() == 1) {
      double at = crossing(axes.getFirstAxis());
      // A crossing of 0.25 on a plot 400 wide gives x 100. At -1 the placement decides: 2 gives
      // the right edge, and anything else gives the left.
      int x = at >= 0 ? (int) Math.round(w * at) : axis.getPlacement() == 2 ? w : 0;
      axis.setBounds(x, 0, 0, h);
      axis.getLine().setLine(0, 0, 0, h);
    } else if (axis.getTickPosition() == 0) {
      double at = crossing(axes.getSecondAxis());
      // Screen y grows downward, so the fraction is flipped: 0.25 on a plot 300 high gives y 225.
      int y = at >= 0 ? (int) Math.round(h * (1 - at)) : axis.getPlacement() == 3 ? 0 : h;
      axis.setBounds(0, y, w, 0);
      axis.getLine().setLine(0, 0, w, 0);
    } else {
      // Any other tick position spans the plot, with its line along the bottom edge.
      axis.setBounds(0, 0, w, h);
      axis.getLine().setLine(0, h, w, h);
    }
  }

  /**
   * In 3D an axis spans the plot from its corner, as the projected walls, gridlines and labels do;
   * its wall or floor takes its shape, and its line runs along the cube edge where its labels
   * stand: the category axis along the front of the floor, the value axis up the front of the side
   * wall, the series axis along the side of the floor.
   */
  private static void placeAxis3d(ChartData data, AxisElement axis, int w, int h) {
    axis.setBounds(0, 0, w, h);
    if (axis.getWall() != null) {
      axis.getWall().updateShape();
    }
    CoordinateConverter conv = data.getCoordinateConverter();
    Chart3dView view = conv.getChart3D();
    AxisElement x = data.getAxis((byte) 0);
    AxisElement y = data.getAxis((byte) 1);
    AxisElement z = data.getAxis((byte) 2);
    boolean[] flags = data.getValueLabelFlags();
    // The floor is y's lower end as end() picks it.
    double floor = end(y, false);
    double[][] line;
    if (axis.getAxisType() == 0) {
      // The vertical flip picks which z end is the front of the floor.
      double front = end(z, view.isVerticalFlip());
      line = new double[][] {{end(x, false), front, floor}, {end(x, true), front, floor}};
    } else if (axis.getAxisType() == 1) {
      // The value axis stands at the x and z ends named by the group's value-label flags, and
      // rises from the floor to y's other end.
      line = new double[][] {{end(x, flags[0]), end(z, flags[1]), floor}, {end(x, flags[0]), end(z, flags[1]), end(y, true)}};
    } else {
      line = new double[][] {{end(x, view.isFirstFlag()), end(z, false), floor}, {end(x, view.isFirstFlag()), end(z, true), floor}};
    }
    Point2D a = conv.toScreen(conv.toPlotPoint(line[0][0], line[0][1], line[0][2], false, false));
    Point2D b = conv.toScreen(conv.toPlotPoint(line[1][0], line[1][1], line[1][2], false, false));
    axis.getLine().setLine(a.getX(), a.getY(), b.getX(), b.getY());
  }

  /**
   * An end of an axis as a value (a log axis keeps its ends as powers of ten): the maximum when
   * exactly one of max and isShown (the other axis crosses at this one's far end) holds; far
   * beyond the cube (front or back) for a missing axis, as the tick labels and gridlines take it.
   */
  private static double end(AxisElement axis, boolean max) {
    if (axis == null) {
      // A missing axis puts its ends at ±9999, far outside the cube.
      return max ? 9999 : -9999;
    }
    // With max true and isShown false this is getMax(); with both true it is getMin().
    double v = max ^ axis.isShown() ? axis.getMax() : axis.getMin();
    // A log axis keeps exponents, so 2 becomes 100.
    return axis.isCustomScale() ? Math.pow(10, v) : v;
  }

  /**
   * Where the other axis is crossed, as a fraction of its length from its start, a crossing past
   * its far end taken at that end; an automatic crossing is at 0 (at 1 on a log axis). -1 for its
   * start (or no other axis), and for the far end of a reversed axis: the placement decides.
   */
  private static double crossing(AxisElement other) {
    if (other == null) {
      return -1;
    }
    double at = other.getCrossAt();
    // A NaN crossing means automatic, so 0 is taken.
    double n = other.getScale().position(Double.isNaN(at) ? 0 : at);
    // With a 1e-9 tolerance, a start at or before 0 gives -1, and so does the far end of a
    // reversed axis. A position of 1.3 is clamped to 1.
    return n <= 1e-9 || other.isReversed() && n >= 1 - 1e-9 ? -1 : Math.min(1, n);
  }

  /** The plot less room around it for a radar's category labels. */
  private static Rectangle radarPlot(ChartData data, Rectangle plot) {
    ChartTickLabelsView labels = data.getAxis((byte) 0).getTickLabels();
    Rectangle r = new Rectangle(plot);
    // The plot shrinks by label size plus spacing on each side: 400 x 300 with labels 40 x 12 and
    // spacing 5 leaves 310 x 266.
    r.grow(-labels.getLabelWidth() - labels.getSpacing(), -labels.getLabelHeight() - labels.getSpacing());
    // When the labels leave nothing, the radar keeps the full plot.
    return r.width > 0 && r.height > 0 ? r : plot;
  }

  /** The largest square centred in the rectangle. */
  private static Rectangle square(Rectangle r) {
    int side = Math.min(r.width, r.height);
    // A 400 x 300 rectangle at (0, 0) gives a 300 square at (50, 0).
    return new Rectangle(r.x + (r.width - side) / 2, r.y + (r.height - side) / 2, side, side);
  }

  /**
   * The size of a text element's text as the text engine lays it out (and wraps it) no wider than
   * maxWidth, with a small pad; upright text runs along the width. Drawn in a box this wide the
   * engine breaks the lines at the same places.
   */
  private Dimension textSize(ChartTextController text, ChartCanvas canvas, int maxWidth) {
    TextParams params = text.getTextParams();
    params.setFormat(text.getTextFormat());
    params.setRenderContext(canvas.getRenderContext());
    // a square room, the chart's shorter side when too narrow to wrap in: the engine lays upright
    // text out along the room's height, other text along its width
    int room = maxWidth > 2 * PAD ? maxWidth : Math.min(controller.getWidth(), controller.getHeight());
    text.getTextLayout().layout(params, new Rectangle(room, room));
    TextLayout layout = text.getTextLayout().getLayout();
    // The width is capped at the room. The height gets one PAD, the width two.
    return new Dimension(Math.min(layout.getWidth() + 2 * PAD, room), layout.getHeight() + PAD);
  }
}
