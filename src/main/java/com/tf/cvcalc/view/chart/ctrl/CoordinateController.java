package com.tf.cvcalc.view.chart.ctrl;

import com.tf.cvcalc.doc.chart.ChartGroup;
import com.tf.cvcalc.doc.chart.ChartModel;
import com.tf.cvcalc.doc.chart.PointFormat;
import com.tf.cvcalc.doc.chart.constant.ChartConstants;
import com.tf.cvcalc.doc.chart.rec.ChartRecord;
import com.tf.cvcalc.view.chart.SeriesRenderer;
import com.tf.cvcalc.view.chart.ctrl.coordinates.CoordinateConverter;
import com.tf.cvcalc.view.chart.ctrl.chart3d.Chart3dRotation;
import com.tf.cvcalc.view.chart.ctrl.chart3d.Chart3dView;
import com.tf.cvcalc.view.chart.ctrl.coordinates.PlotPoint;
import com.tf.cvcalc.view.chart.ctrl.coordinates.PlotPoint3D;
import com.tf.cvcalc.view.chart.ctrl.data.ChartDataSet;
import com.tf.cvcalc.view.chart.ctrl.render.AuxScale;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The points of one chart group: the elements that draw its columns, bars, lines, areas or
 * slices. Its parent is the group's ChartSeriesController; it sits at the plot's origin with the
 * plot's size, so its children's shapes are in the plot's coordinates, as the converter gives them.
 * <p>
 * Children by kind: columns and bars a {@link SeriesElement} rectangle per point; lines, stock,
 * scatter and radar a {@link ChartShapeController} per point (the segment from the previous
 * point, and the marker); areas a {@link SeriesElement} polygon per series (point -1); pie and
 * doughnut a {@link PieShapeElement} per slice; bubbles a {@link SeriesElement} circle per point.
 * Stacked columns and bars with series lines add a {@link ChartShapeController} per point after
 * the first, its shape the line from the previous piece's top.
 * Blank points (and pie slices of 0, bubbles of no size) have no element. In 3D columns and bars
 * are boxes, three {@link Wall3dElement} faces per point; a 3D pie adds to each slice's top its
 * rim pieces and cut faces (see {@link #layoutPie3d}); 3D lines and areas are ribbons of three
 * faces per segment and slabs of a face per side; other 3D kinds have no elements.
 */
public class CoordinateController extends CompositeElement implements ChartConstants {

  /** Per series and point: the plot position (a column's corner at its value, a line's point). */
  private PlotPoint[][] coordinates = new PlotPoint[0][];
  /** Screen position at the value, null for a blank. */
  private Point2D[][] tops = new Point2D[0][];
  /** Screen position at the floor: a column's opposite corner, an area's bottom. */
  private Point2D[][] bottoms = new Point2D[0][];
  /** Per series and point: the plot position of the floor under a line's or area's point. */
  private PlotPoint[][] floors = new PlotPoint[0][];
  /** The width of one bar in plot units. */
  private double barWidth;
  /** The depth of a 3D box, ribbon or slab in plot units. */
  private double depth3D;

  public CoordinateController(ChartModel model, ChartElement parent) {
    super(model, parent);
    view = new SeriesRenderer(this);
  }

  private ChartSeriesController getGroup() {
    return (ChartSeriesController) getParent();
  }

  private ChartData getPlot() {
    return (ChartData) getParent().getParent().getParent();
  }

  /** Creates an element per point (per series for areas); the shapes come with renderLayers. */
  @Override
  public void createChildren() {
    disposeChildren();
    ChartSeriesController group = getGroup();
    ChartDataSet data = group.getDataSetValues();
    byte kind = group.getChartKind();
    if (getPlot().is3D() && !isPie(kind)) {
      createFaces(group, data, kind);
      return;
    }
    // A pie shows only its first series; with no series the count is 0 and nothing is added.
    int count = kind == KIND_PIE ? Math.min(1, group.getSeriesCount()) : group.getSeriesCount();
    for (int s = 0; s < count; s++) {
      if (kind == KIND_AREA) {
        // One polygon per series, marked by point -1; renderLayers gives it the whole series'
        // outline.
        add(new SeriesElement(group.getPointStyle(s, -1), this), s, -1);
        continue;
      }
      for (int p = 0; p < data.getColumnCount(); p++) {
        Double v = data.getValue(ChartDataSet.KIND_VALUE, s, p, false);
        // shown is checked first, so v is not null when it is unboxed for the pie test.
        if (!shown(v) || (isPie(kind) && v.doubleValue() == 0) || (kind == KIND_BUBBLE && size(data, s, p) <= 0)) {
          continue;
        }
        ChartModel format = group.getPointStyle(s, p);
        AbstractChartElement e = isPie(kind) ? new PieShapeElement(format, this)
            : kind == KIND_COLUMN || kind == KIND_BAR || kind == KIND_BUBBLE ? new SeriesElement(format, this)
            : new ChartShapeController(format, this);
        if (e instanceof PieShapeElement) {
          ((PieShapeElement) e).setPointType((byte) 4); // the top; a 3D pie adds its sides in layout
        }
        add(e, s, p);
      }
    }
    ChartGroup doc = (ChartGroup) getModel();
    // Series lines only for stacked columns and bars; count is the series count here, since pies
    // are excluded.
    if (doc.getSeriesLines() != null && data.isIndexed() && (kind == KIND_COLUMN || kind == KIND_BAR)) {
      PointFormat line = new PointFormat();
      line.setLineFormat(doc.getSeriesLines().getLineFormat());
      for (int s = 0; s < count; s++) {
        // From the second point: each line joins a piece to the one before, and both cells must
        // hold a value.
        for (int p = 1; p < data.getColumnCount(); p++) {
          if (!data.isCellNull(s, p - 1) && !data.isCellNull(s, p)) {
            add(new ChartShapeController(line, this), s, p);
          }
        }
      }
    }
  }

  /**
   * @return false for a blank, and for a value of 0 or less on a log value axis, which can't show
   *         it
   */
  private boolean shown(Double v) {
    AxisElement axis = getPlot().getAxis((byte) 1);
    // A value above 0 always shows; 0 or less is hidden only when the value axis has a custom
    // scale.
    return v != null && (v > 0 || axis == null || !axis.isCustomScale());
  }

  private void add(AbstractChartElement e, int series, int point) {
    e.setSeriesIndex(series);
    e.setPointIndex(point);
    addChild(e);
  }

  private static boolean isPie(byte kind) {
    return kind == KIND_PIE || kind == KIND_DOUGHNUT;
  }

  /** A bubble's size (absolute when the data set says so), 0 for none. */
  private static double size(ChartDataSet data, int s, int p) {
    Double z = data.getValue(ChartDataSet.KIND_AUX, s, p);
    double v = z == null ? 0 : z.doubleValue();
    return data.isAbsolute() ? Math.abs(v) : v;
  }

  /**
   * Works out every point's plot and screen position in the plot's size: columns side by side
   * in their category by the group's gap and overlap (one on the other when stacked, else
   * from the category axis' crossing), lines and areas at their values (stacked values when
   * stacked; in 3D in the middle of their series' row), scatter and bubbles at their x.
   */
  public void initRenderer() {
    ChartData plot = getPlot();
    ChartSeriesController group = getGroup();
    ChartDataSet data = group.getDataSetValues();
    int rows = group.getSeriesCount();
    coordinates = new PlotPoint[rows][];
    tops = new Point2D[rows][];
    bottoms = new Point2D[rows][];
    floors = new PlotPoint[rows][];
    barWidth = 0;
    depth3D = 0;
    byte kind = group.getChartKind();
    // Early return leaves a null row per series, so getCoordinate gives null for pies, for 3D
    // kinds other than lines and areas, and without a category axis.
    if (isPie(kind) || plot.is3D() && kind != KIND_LINE && kind != KIND_AREA || plot.getAxis((byte) 0) == null) {
      return;
    }
    CoordinateConverter conv = plot.getCoordinateConverter();
    boolean stacked = data.isIndexed();
    boolean bars = kind == KIND_COLUMN || kind == KIND_BAR;
    ChartGroup doc = (ChartGroup) getModel();
    // Stacked series share one slot in the category, so only one bar width is laid out.
    int n = stacked ? 1 : rows;
    double overlap = doc.getOverlap() / 100.0;
    // Share of a category per bar: 3 series, no overlap, gap 150 give 1 / (3 + 1.5) = 0.222; with
    // full overlap 1 / (1 + 1.5) = 0.4.
    double width = 1 / (n - (n - 1) * overlap + doc.getGap() / 100.0);
    double cross = crossing(plot.getAxis((byte) 1));
    if (bars) {
      PlotPoint a = conv.toPlotPoint(1, 0, 0, false, false);
      PlotPoint b = conv.toPlotPoint(1 + width, 0, 0, false, false);
      // With tick position 1 the width is measured along y instead of x.
      barWidth = plot.getAxis((byte) 0).getTickPosition() == 1 ? b.y - a.y : b.x - a.x;
    }
    for (int s = 0; s < rows; s++) {
      int cols = data.getColumnCount();
      coordinates[s] = new PlotPoint[cols];
      tops[s] = new Point2D[cols];
      bottoms[s] = new Point2D[cols];
      floors[s] = new PlotPoint[cols];
      for (int p = 0; p < cols; p++) {
        Double label = data.getValue(ChartDataSet.KIND_LABEL, s, p);
        // Category points sit at 1, 2, 3 ...; with lines and a label value, at the label.
        double x = plot.hasLines() && label != null ? label.doubleValue() : p + 1;
        double value = finite(data.getDouble(s, p));
        Double floor = stacked ? data.getFloor(s, p) : null;
        // A stacked point grows from the top of the one under it, any other from the axis
        // crossing.
        double base = floor == null ? cross : finite(floor.doubleValue());
        PlotPoint at;
        PlotPoint under;
        if (bars) {
          // Half the gap before the first bar, then each series one step of width × (1 − overlap):
          // width 0.222 and gap 150 put series 0 at +0.167 and series 1 at +0.389.
          x += width * doc.getGap() / 200.0 + (stacked ? 0 : s * width * (1 - overlap));
          at = conv.toPlotPoint(x, 0, value, false, false);
          under = conv.toPlotPoint(x + width, 0, base, false, false);
        } else {
          boolean adjust = !plot.isRadar();
          // s + 1.5 is the middle of the series' row in depth; radar points are not adjusted.
          at = conv.toPlotPoint(x, s + 1.5, value, adjust, false);
          under = conv.toPlotPoint(x, s + 1.5, base, adjust, false);
        }
        coordinates[s][p] = at;
        // Coordinates and bottoms are set for every point, tops only for points that show, so
        // renderers test tops for null.
        if (shown(data.getValue(ChartDataSet.KIND_VALUE, s, p, false))) {
          tops[s][p] = screen(conv, at);
        }
        bottoms[s][p] = screen(conv, under);
        floors[s][p] = under;
      }
    }
  }

  /**
   * The value where the category axis crosses the value axis (the axis stands there, and
   * unstacked columns and areas grow from it), taken into the value axis' range; on a reversed
   * axis an end gives 0 (the minimum on a log axis, which has no 0). An automatic crossing is at
   * 0 (at 1 on a log axis), as AutoLayout places the axis.
   */
  private static double crossing(AxisElement axis) {
    // NaN means an automatic crossing, taken as 0.
    double at = Double.isNaN(axis.getCrossAt()) ? 0 : axis.getCrossAt();
    double n = axis.getScale().position(at);
    at = !axis.isReversed() ? Math.max(axis.getMin(), Math.min(axis.getMax(), at))
        : n > 1e-9 && n < 1 - 1e-9 ? at : axis.isCustomScale() ? axis.getMin() : 0;
    // On a custom scale the value is in powers of ten: the automatic crossing 0 becomes 10^0 = 1.
    return axis.isCustomScale() ? Math.pow(10, at) : at;
  }

  private static double finite(double v) {
    return Double.isFinite(v) ? v : 0;
  }

  /** The converter's screen point, kept finite (a log axis can send 0 to infinity). */
  private static Point2D screen(CoordinateConverter conv, PlotPoint p) {
    Point2D s = conv.toScreen(p);
    s.setLocation(clamp(s.getX()), clamp(s.getY()));
    return s;
  }

  private static double clamp(double v) {
    // NaN becomes 0 and anything else is held within ±100000, so paths built from these points
    // stay finite.
    return Double.isNaN(v) ? 0 : Math.max(-1e5, Math.min(1e5, v));
  }

  /** Lays the point elements out: each child gets its shape from the positions of initRenderer. */
  public void renderLayers() {
    byte kind = getGroup().getChartKind();
    // Only the pie has a 3D layout; a doughnut keeps the flat one even in 3D.
    if (kind == KIND_PIE && getPlot().is3D()) {
      layoutPie3d();
      return;
    }
    if (isPie(kind)) {
      layoutSlices(kind == KIND_DOUGHNUT);
      return;
    }
    if (getPlot().is3D()) {
      layoutBoxes();
      return;
    }
    for (int i = 0; i < getChildCount(); i++) {
      AbstractChartElement e = (AbstractChartElement) getChild(i);
      int s = e.getSeriesIndex();
      int p = e.getPointIndex();
      // In columns and bars a shape controller is a series line, elsewhere a line segment; radar
      // closes the loop.
      if (e instanceof ChartShapeController) {
        ((ChartShapeController) e).setPoint(tops[s][p]);
        ((ChartShapeController) e).setShape(kind == KIND_COLUMN || kind == KIND_BAR ? seriesLine(s, p)
            : segment(s, p, kind == KIND_RADAR));
      } else if (kind == KIND_AREA) {
        ((ShapeChartElement) e).setShape(area(s));
      } else if (kind == KIND_BUBBLE) {
        ((ShapeChartElement) e).setShape(bubble(s, p));
      } else {
        // Only shown points get a rectangle, so the top is not null; setFrameFromDiagonal orders
        // the corners, so negative values draw too.
        Point2D a = tops[s][p];
        Point2D b = bottoms[s][p];
        Rectangle2D r = new Rectangle2D.Double();
        r.setFrameFromDiagonal(a, b);
        ((ShapeChartElement) e).setShape(r);
      }
    }
  }

  /**
   * The line from the previous point to point p (a radar's first point from its last), smoothed
   * through the neighbours when the group smooths; only a move to p when the previous point is
   * blank or there is none, so a line breaks at a blank.
   */
  private Shape segment(int s, int p, boolean closed) {
    Point2D[] pts = tops[s];
    Point2D to = pts[p];
    // A radar closes from its last point only when it has more than two points.
    Point2D from = p > 0 ? pts[p - 1] : closed && pts.length > 2 ? pts[pts.length - 1] : null;
    GeneralPath path = new GeneralPath();
    if (from == null) {
      path.moveTo(to.getX(), to.getY());
      return path;
    }
    path.moveTo(from.getX(), from.getY());
    if (!getGroup().isSmoothLine()) {
      path.lineTo(to.getX(), to.getY());
      return path;
    }
    // Missing neighbours fall back to the segment's own ends. From (0,0) to (6,0) with neighbours
    // (-6,0) and (12,0), the control points are (2,0) and (4,0).
    Point2D before = p > 1 && pts[p - 2] != null ? pts[p - 2] : from;
    Point2D after = p + 1 < pts.length && pts[p + 1] != null ? pts[p + 1] : to;
    path.curveTo(from.getX() + (to.getX() - before.getX()) / 6, from.getY() + (to.getY() - before.getY()) / 6,
        to.getX() - (after.getX() - from.getX()) / 6, to.getY() - (after.getY() - from.getY()) / 6,
        to.getX(), to.getY());
    return path;
  }

  /** A series line: from the value side of piece p-1 at its far end to piece p's near corner. */
  private Shape seriesLine(int s, int p) {
    // Without inversion: x of the previous piece's far corner at its value's y; inverted, the axes
    // trade.
    Point2D a = tops[s][p - 1];
    Point2D b = bottoms[s][p - 1];
    boolean across = getGroup().isInverted();
    return new Line2D.Double(across ? a.getX() : b.getX(), across ? b.getY() : a.getY(), tops[s][p].getX(),
        tops[s][p].getY());
  }

  /** The polygon of series s: along its values, then back along its floor (blanks count as 0). */
  private Shape area(int s) {
    GeneralPath path = new GeneralPath();
    int n = coordinates[s].length;
    CoordinateConverter conv = getPlot().getCoordinateConverter();
    for (int p = 0; p < n; p++) {
      // Uses coordinates, not tops, so blank points still give the outline a point, at 0.
      Point2D t = screen(conv, coordinates[s][p]);
      if (p == 0) {
        path.moveTo(t.getX(), t.getY());
      } else {
        path.lineTo(t.getX(), t.getY());
      }
    }
    // Back along the floor in reverse, so the polygon closes without crossing itself.
    for (int p = n - 1; p >= 0; p--) {
      path.lineTo(bottoms[s][p].getX(), bottoms[s][p].getY());
    }
    path.closePath();
    return path;
  }

  /** The circle of a bubble: its diameter the AuxScale share of the plot's smaller side. */
  private Shape bubble(int s, int p) {
    ChartDataSet data = getGroup().getDataSetValues();
    double max = data.getMax(ChartDataSet.KIND_AUX);
    double ref = data.isLogged() ? AuxScale.getAreaMax(1, max) : AuxScale.getLinearMax(1, max);
    double d = AuxScale.getRatio(size(data, s, p), data.getScale(), ref, data.isLogged(), 1f)
        * Math.min(getWidth(), getHeight());
    Point2D c = tops[s][p];
    return new Ellipse2D.Double(c.getX() - d / 2, c.getY() - d / 2, d, d);
  }

  /**
   * The angles (degrees clockwise from the top) where the slices of series s start, one per point,
   * and last where the last one ends: each slice takes the share of 360 degrees that its value
   * (taken as its absolute value) has of the series' total, clockwise from the first angle.
   */
  private double[] sliceAngles(int s, double first) {
    ChartDataSet data = getGroup().getDataSetValues();
    int n = data.getColumnCount();
    double total = 0;
    for (int p = 0; p < n; p++) {
      // Negatives count by their size and non-finite values as 0; a total of 0 gives every slice a
      // sweep of 0.
      total += Math.abs(finite(data.getDouble(s, p, false)));
    }
    double[] angle = new double[n + 1];
    angle[0] = first;
    for (int p = 0; p < n; p++) {
      // Values 1 and 3 from angle 0 give 0, 90, 360.
      angle[p + 1] = angle[p] + (total == 0 ? 0 : 360 * Math.abs(finite(data.getDouble(s, p, false))) / total);
    }
    return angle;
  }

  /**
   * Pie and doughnut slices at their {@link #sliceAngles} from the first slice angle; the pie fills
   * the plot's smaller side, less room for the farthest exploded slice, which moves out along its
   * middle by its explosion in percent of the radius. A doughnut puts its series in rings
   * outwards from the hole, the first innermost.
   */
  private void layoutSlices(boolean doughnut) {
    ChartGroup doc = (ChartGroup) getModel();
    double explode = 0;
    for (int i = 0; i < getChildCount(); i++) {
      explode = Math.max(explode, explosion(i));
    }
    // Room for the farthest explosion: a 200 × 100 plot with 25% explosion gives a radius of 50 /
    // 1.25 = 40.
    double radius = Math.min(getWidth(), getHeight()) / 2.0 / (1 + explode / 100);
    // At least one ring, so the ring width never divides by 0.
    int rings = doughnut ? Math.max(1, getGroup().getSeriesCount()) : 1;
    double hole = doughnut ? radius * doc.getHoleSize() / 100 : 0;
    // Radius 40, hole 50% and 2 series: hole 20, ring 10, series 0 from 20 to 30, series 1 from 30
    // to 40.
    double ring = (radius - hole) / rings;
    double[][] angle = new double[rings][];
    for (int s = 0; s < rings; s++) {
      angle[s] = sliceAngles(s, doc.getFirstSliceAngle());
    }
    for (int i = 0; i < getChildCount(); i++) {
      PieShapeElement e = (PieShapeElement) getChild(i);
      int s = e.getSeriesIndex();
      double start = angle[s][e.getPointIndex()];
      double sweep = angle[s][e.getPointIndex() + 1] - start;
      double inner = doughnut ? hole + s * ring : 0;
      double outer = inner + ring;
      double mid = Math.toRadians(start + sweep / 2);
      double out = radius * explosion(i) / 100;
      double cx = getWidth() / 2.0 + out * Math.sin(mid);
      // Angles run clockwise from the top on a screen whose y grows downwards, hence the minus.
      double cy = getHeight() / 2.0 - out * Math.cos(mid);
      // Arc2D counts degrees counter-clockwise from three o'clock, so the start becomes 90 − start
      // and the sweep turns negative.
      Shape shape = new Arc2D.Double(cx - outer, cy - outer, 2 * outer, 2 * outer, 90 - start, -sweep, Arc2D.PIE);
      if (inner > 0) {
        Area a = new Area(shape);
        a.subtract(new Area(new Ellipse2D.Double(cx - inner, cy - inner, 2 * inner, 2 * inner)));
        shape = a;
      }
      e.setStartAngle(start);
      e.setEndAngle(start + sweep);
      e.setInnerRadius(inner);
      // Six points: centre, middle of the outer rim, outer start, outer end, inner start, inner
      // end.
      e.setPoints(new Point2D[] {new Point2D.Double(cx, cy), onCircle(cx, cy, outer, start + sweep / 2),
          onCircle(cx, cy, outer, start), onCircle(cx, cy, outer, start + sweep),
          onCircle(cx, cy, inner, start), onCircle(cx, cy, inner, start + sweep)});
      e.setPosition(s, e.getPointIndex(), shape);
    }
  }

  /** The thickness of a 3D pie in radii. */
  private static final double PIE_HEIGHT = 0.2;

  /**
   * A 3D pie: the slices at their {@link #sliceAngles} from the first slice angle turned by the
   * chart's rotation, exploded as in the flat pie, on a disc PIE_HEIGHT radii thick seen from the
   * chart's elevation (the top an ellipse of height / width sin(elevation)), the back narrowed by
   * perspective when set as the 3D cube's; the pie fills the plot. Per slice: the top (type 4), its
   * rim's pieces on the front half (2, and 3 for a second one when the slice spans the back) and,
   * where the slice or its neighbour there is exploded, its cut faces that turn towards the viewer
   * (0 at its start, 1 at its end). Rims and faces are ordered from the back to the front, the tops
   * last; every piece has its top's six points.
   */
  private void layoutPie3d() {
    ChartRecord record = getPlot().getChart().getChart().getChartRecord();
    // Every child is taken as a PieShapeElement; sides from an earlier layout are dropped and the
    // tops kept.
    children.removeIf(e -> ((PieShapeElement) e).getPointType() != 4);
    int n = getChildCount();
    // Only series 0 is drawn; the chart's rotation turns the whole pie.
    double[] angle = sliceAngles(0, ((ChartGroup) getModel()).getFirstSliceAngle() + record.getRotation());
    double tilt = Math.toRadians(record.getElevation());
    Chart3dRotation eye = new Chart3dRotation(record);
    eye.loadSettings();
    // A distance of 0 turns perspective off in project.
    double[] v = {Math.sin(tilt), Math.cos(tilt), record.usesPerspective() ? eye.getDistance() : 0};
    Map<PieShapeElement, GeneralPath> shapes = new IdentityHashMap<>();
    Map<ChartElement, Double> depth = new IdentityHashMap<>();
    for (int i = 0; i < n; i++) {
      PieShapeElement top = (PieShapeElement) getChild(i);
      int p = top.getPointIndex();
      double start = angle[p];
      double end = angle[p + 1];
      double out = explosion(i) / 100.0;
      double ox = out * Math.sin(Math.toRadians(start + end) / 2);
      double oy = out * Math.cos(Math.toRadians(start + end) / 2);
      top.setStartAngle(start);
      top.setEndAngle(end);
      // The last two points, the inner rim's in a doughnut, are the centre: a 3D pie has no hole.
      top.setPoints(new Point2D[] {project(v, ox, oy, 0), rim(v, ox, oy, 0, (start + end) / 2),
          rim(v, ox, oy, 0, start), rim(v, ox, oy, 0, end), project(v, ox, oy, 0), project(v, ox, oy, 0)});
      GeneralPath path = new GeneralPath();
      path.moveTo(top.getPoint((byte) 0).getX(), top.getPoint((byte) 0).getY());
      shapes.put(top, arc(path, v, ox, oy, 0, start, end));
      // The largest depth puts every top after all rims and faces in the final sort.
      depth.put(top, Double.MAX_VALUE);
      byte type = 2;
      // The front half of the rim is 90 to 270 degrees from the back, repeated every 360. A slice
      // from 200 to 500 gets pieces from 200 to 270 (type 2) and 450 to 500 (type 3).
      for (double k = Math.floor((start - 270) / 360) * 360 + 90; k < end; k += 360) {
        double from = Math.max(start, k);
        double to = Math.min(end, k + 180);
        if (from < to) {
          // Along the top edge, then back along the bottom edge, PIE_HEIGHT lower; closed in the
          // last loop.
          GeneralPath piece = arc(arc(new GeneralPath(), v, ox, oy, 0, from, to), v, ox, oy, -PIE_HEIGHT, to, from);
          side(top, type++, from, to, oy, piece, shapes, depth);
        }
      }
      // A single slice has no neighbour, so no cut faces.
      for (byte face = 0; face < 2 && n > 1; face++) {
        double at = face == 0 ? start : end;
        // The start face borders the previous slice, the end face the next, wrapping at the ends.
        int beside = (i + (face == 0 ? n - 1 : 1)) % n;
        // Unexploded neighbours touch, which hides the cut; the start face shows on the left half
        // (sine below 0), the end face on the right.
        if ((out > 0 || explosion(beside) > 0) && Math.sin(Math.toRadians(at)) * (face == 0 ? -1 : 1) > 1e-9) {
          // Equal angles give one point each: the top rim point, then the bottom one; the centres
          // below and above close the face.
          GeneralPath cut = arc(arc(new GeneralPath(), v, ox, oy, 0, at, at), v, ox, oy, -PIE_HEIGHT, at, at);
          Point2D under = project(v, ox, oy, -PIE_HEIGHT);
          cut.lineTo(under.getX(), under.getY());
          cut.lineTo(top.getPoint((byte) 0).getX(), top.getPoint((byte) 0).getY());
          side(top, face, at, at, oy, cut, shapes, depth);
        }
      }
    }
    Rectangle2D box = null;
    for (GeneralPath path : shapes.values()) {
      box = box == null ? path.getBounds2D() : box.createUnion(path.getBounds2D());
    }
    // No children leave the scale at 1; otherwise the shapes fill the plot's tighter side.
    double scale = box == null ? 1 : Math.min(getWidth() / box.getWidth(), getHeight() / box.getHeight());
    AffineTransform fit = AffineTransform.getTranslateInstance(getWidth() / 2.0, getHeight() / 2.0);
    fit.scale(scale, scale);
    // The transform applies last step first: box centre to the origin, scale, then to the plot's
    // middle.
    fit.translate(box == null ? 0 : -box.getCenterX(), box == null ? 0 : -box.getCenterY());
    for (int i = 0; i < getChildCount(); i++) {
      PieShapeElement e = (PieShapeElement) getChild(i);
      GeneralPath path = shapes.get(e);
      path.closePath();
      path.transform(fit);
      // A 3D pie has no hole.
      e.setInnerRadius(0);
      e.setPosition(e.getSeriesIndex(), e.getPointIndex(), path);
      if (e.getPointType() == 4) {
        // Only tops carry points that need moving into plot coordinates.
        fit.transform(e.getPoints(), 0, e.getPoints(), 0, 6);
      }
    }
    ((ArrayList<ChartElement>) children).sort(Comparator.comparingDouble(depth::get));
  }

  /** The explosion of the i-th child in percent of the radius. */
  private double explosion(int i) {
    return ((PointFormat) getChild(i).getModel()).getExplosion();
  }

  /**
   * Adds a rim piece (from one angle to another) or cut face (at one angle) of the slice of top,
   * whose centre is oy radii to the back, with its shape and its depth (how far to the front its
   * middle is).
   */
  private void side(PieShapeElement top, byte type, double from, double to, double oy, GeneralPath shape,
      Map<PieShapeElement, GeneralPath> shapes, Map<ChartElement, Double> depth) {
    PieShapeElement e = new PieShapeElement(top.getModel(), this);
    e.setPointType(type);
    e.setPoints(top.getPoints());
    e.setStartAngle(from);
    e.setEndAngle(to);
    add(e, top.getSeriesIndex(), top.getPointIndex());
    shapes.put(e, shape);
    // Larger is nearer and drawn later. A cut face reaches only from the centre to the rim, so its
    // middle counts half the rim's distance.
    depth.put(e, -oy - Math.cos(Math.toRadians(from + to) / 2) * (type < 2 ? 0.5 : 1));
  }

  /**
   * Adds to path (a move first when it is empty) the rim of a 3D pie at height z from angle a to
   * b (degrees clockwise from the back, the flat pie's top), a point about every 2 degrees, around
   * the centre ox, oy.
   */
  private static GeneralPath arc(GeneralPath path, double[] v, double ox, double oy, double z, double a,
      double b) {
    // A step every 2 degrees at most; equal angles give 0 steps and a single point, and max(1,
    // steps) keeps the division off 0.
    int steps = (int) Math.ceil(Math.abs(b - a) / 2);
    for (int k = 0; k <= steps; k++) {
      Point2D q = rim(v, ox, oy, z, a + (b - a) * k / Math.max(1, steps));
      // An empty path has no current point and must start with a move.
      if (path.getCurrentPoint() == null) {
        path.moveTo(q.getX(), q.getY());
      } else {
        path.lineTo(q.getX(), q.getY());
      }
    }
    return path;
  }

  /** The point of a 3D pie's rim at height z and the angle (degrees clockwise from the back). */
  private static Point2D rim(double[] v, double ox, double oy, double z, double degrees) {
    double a = Math.toRadians(degrees);
    // 0 degrees is the back (y +1), 90 the right (x +1).
    return project(v, ox + Math.sin(a), oy + Math.cos(a), z);
  }

  /**
   * A point of a 3D pie (x to the right, y to the back, z up, in radii from its centre) on the
   * screen in radii, seen from v: sine and cosine of the elevation and the eye's distance (0 for
   * none, else the back narrows).
   */
  private static Point2D project(double[] v, double x, double y, double z) {
    // Perspective shrinks by depth: distance 2, elevation 0 and a point at the back (y 1) give 2 /
    // 3.
    double f = v[2] > 0 ? v[2] / (v[2] + y * v[1] - z * v[0]) : 1;
    // Negated because the screen's y grows downwards while height and the back go up the screen.
    return new Point2D.Double(x * f, -(y * v[0] + z * v[1]) * f);
  }

  /** The point at the given angle (degrees clockwise from the top) on a circle. */
  private static Point2D onCircle(double cx, double cy, double r, double degrees) {
    double a = Math.toRadians(degrees);
    return new Point2D.Double(cx + r * Math.sin(a), cy - r * Math.cos(a));
  }

  /**
   * The faces of a 3D group: three per column or bar box and three per line segment between two
   * points that are not blank (a ribbon), as many as such a piece shows at once; per area series
   * one for the front or back of its slab and one per edge of the slab's outline.
   */
  private void createFaces(ChartSeriesController group, ChartDataSet data, byte kind) {
    if (kind != KIND_COLUMN && kind != KIND_BAR && kind != KIND_LINE && kind != KIND_AREA) {
      return;
    }
    int n = data.getColumnCount();
    for (int s = 0; s < group.getSeriesCount(); s++) {
      // The slab's outline has 2n corners, so 2n sides plus one front or back.
      for (int f = 0; kind == KIND_AREA && n > 0 && f < 2 * n + 1; f++) {
        add(new Wall3dElement(group.getPointStyle(s, -1), this), s, -1);
      }
      for (int p = 0; p < n && kind != KIND_AREA; p++) {
        // A segment needs values at both ends, so the first point has none.
        boolean shown = kind == KIND_LINE ? p > 0 && !data.isCellNull(s, p - 1) && !data.isCellNull(s, p)
            : data.getValue(ChartDataSet.KIND_VALUE, s, p, false) != null;
        // Three faces is the most a box or ribbon shows at once; unused ones get an empty shape in
        // show.
        for (int f = 0; f < 3 && shown; f++) {
          add(new Wall3dElement(group.getPointStyle(s, p), this), s, p);
        }
      }
    }
  }

  /**
   * 3D points. Columns and bars: each point a box placed in its category as a flat column is (side
   * by side by gap and overlap, one on the other when stacked, one per category in its own row with
   * a series axis), as deep as it is wide (at most the floor's or its row's depth), in the middle
   * of the floor's depth or of its row. Lines: each segment a ribbon whose top runs through the two
   * values, a fortieth of the cube's height thick; areas: each series a slab from its values down
   * to its floor; both in the middle of the series' row, as deep as the row less the gap depth. A
   * piece's elements take its faces that turn towards the viewer (the rest an empty shape); the
   * pieces are drawn row by row from the back, in a row from the farthest to the nearest along the
   * floor, a slab's front or back after its other faces.
   */
  private void layoutBoxes() {
    ChartData plot = getPlot();
    CoordinateConverter conv = plot.getCoordinateConverter();
    Chart3dView view = conv.getChart3D();
    // A disabled view leaves the faces as they are.
    if (!view.isEnabled()) {
      return;
    }
    ChartSeriesController group = getGroup();
    ChartDataSet data = group.getDataSetValues();
    ChartGroup doc = (ChartGroup) getModel();
    byte kind = group.getChartKind();
    boolean stacked = data.isIndexed();
    // With a series axis each series has its own row, so a category holds a single box.
    boolean rows = plot.getAxis((byte) 2) != null;
    boolean swapped = plot.getAxis((byte) 0).getTickPosition() == 1;
    int n = stacked || rows ? 1 : group.getSeriesCount();
    double overlap = doc.getOverlap() / 100.0;
    double width = 1 / (n - (n - 1) * overlap + doc.getGap() / 100.0);
    double[] eye = towardViewer(view);
    Map<ChartElement, double[]> order = new IdentityHashMap<>();
    for (List<Wall3dElement> piece : pieces()) {
      int s = piece.get(0).getSeriesIndex();
      int p = piece.get(0).getPointIndex();
      // Row depth: the z distance between two neighbouring rows; without rows, the floor's whole
      // depth.
      double slot = rows ? Math.abs(((PlotPoint3D) conv.toPlotPoint(1, s + 2, 0, false, false)).z
          - ((PlotPoint3D) conv.toPlotPoint(1, s + 1, 0, false, false)).z) : view.getPlotArea().getDiameterZ();
      if (kind == KIND_LINE || kind == KIND_AREA) {
        // Every point of a series has the same row depth, set in initRenderer.
        double z = ((PlotPoint3D) coordinates[s][0]).z;
        // Gap depth factor 1.5 makes a row 30 deep hold a ribbon or slab 12 deep.
        depth3D = slot / (1 + doc.getBarFormat().getGapDepthFactor());
        if (kind == KIND_AREA) {
          layoutSlab(piece, conv, view, eye, z, order);
          continue;
        }
        // createFaces gives lines only segments after the first point, so p − 1 exists.
        PlotPoint from = coordinates[s][p - 1];
        PlotPoint to = coordinates[s][p];
        double thick = view.getPlotArea().getDiameterY() / 40;
        // The ribbon hangs below the line, its thickness a fortieth of the cube's height.
        double[][] ribbon = {{from.x, from.y - thick}, {to.x, to.y - thick}, {to.x, to.y}, {from.x, from.y}};
        show(piece, prism(conv, ribbon, z - depth3D / 2, z + depth3D / 2), -2, ribbon, key(eye, ribbon, z, false), order, view);
        continue;
      }
      double x = p + 1 + width * doc.getGap() / 200.0 + (n == 1 ? 0 : s * width * (1 - overlap));
      Double floor = stacked ? data.getFloor(s, p) : null;
      // Unstacked boxes start at 0, not at the axis crossing as flat columns do.
      PlotPoint3D a = (PlotPoint3D) conv.toPlotPoint(x, s + 1.5, floor == null ? 0 : finite(floor.doubleValue()), false, false);
      PlotPoint3D b = (PlotPoint3D) conv.toPlotPoint(x + width, s + 1.5, finite(data.getDouble(s, p)), false, false);
      // As deep as wide along the floor, but never deeper than the row.
      depth3D = Math.min(swapped ? Math.abs(b.y - a.y) : Math.abs(b.x - a.x), slot);
      double x0 = Math.min(a.x, b.x);
      double x1 = Math.max(a.x, b.x);
      double y0 = Math.min(a.y, b.y);
      double y1 = Math.max(a.y, b.y);
      // Min and max keep the outline's corner order when the value lies below the floor.
      double[][] box = {{x0, y0}, {x1, y0}, {x1, y1}, {x0, y1}};
      show(piece, prism(conv, box, a.z - depth3D / 2, a.z + depth3D / 2), -2, box, key(eye, box, a.z, swapped), order, view);
    }
    ((ArrayList<ChartElement>) children).sort(Comparator.comparingDouble((ChartElement e) -> order.get(e)[0])
        .thenComparingDouble(e -> order.get(e)[1]).thenComparingDouble(e -> order.get(e)[2]));
  }

  /** The elements of each piece (one point's, or an area series' all), in their order. */
  private Iterable<List<Wall3dElement>> pieces() {
    // LinkedHashMap keeps the children's order, so a piece's elements match the order createFaces
    // added them in.
    Map<List<Integer>, List<Wall3dElement>> pieces = new LinkedHashMap<>();
    for (int i = 0; i < getChildCount(); i++) {
      Wall3dElement e = (Wall3dElement) getChild(i);
      pieces.computeIfAbsent(List.of(e.getSeriesIndex(), e.getPointIndex()), k -> new ArrayList<>()).add(e);
    }
    return pieces.values();
  }

  /**
   * The slab of area series s (its elements given) at depth z: its outline runs along the floor and
   * back along the values (turned round when the values lie below the floor), its front or back is
   * drawn last, each side by its middle.
   */
  private void layoutSlab(List<Wall3dElement> piece, CoordinateConverter conv, Chart3dView view, double[] eye, double z,
      Map<ChartElement, double[]> order) {
    int s = piece.get(0).getSeriesIndex();
    int n = coordinates[s].length;
    double[][] slab = new double[2 * n][];
    double above = 0;
    for (int p = 0; p < n; p++) {
      slab[p] = new double[] {floors[s][p].x, floors[s][p].y};
      slab[2 * n - 1 - p] = new double[] {coordinates[s][p].x, coordinates[s][p].y};
      // The sign of the summed heights tells whether the values lie above or below the floor.
      above += coordinates[s][p].y - floors[s][p].y;
    }
    if (above < 0) {
      // Reversing keeps the outline turning the same way when the values lie below, so face picks
      // the sides that face the viewer.
      Collections.reverse(Arrays.asList(slab));
    }
    GeneralPath[] faces = prism(conv, slab, z - depth3D / 2, z + depth3D / 2);
    // The largest second key draws the front or back after the slab's sides in the same row.
    show(piece.subList(0, 1), new GeneralPath[] {faces[0], faces[1]}, -2, slab, new double[] {eye[2] * z, Double.MAX_VALUE, 0},
        order, view);
    for (int j = 0; j < slab.length; j++) {
      double[][] edge = {slab[j], slab[(j + 1) % slab.length]};
      // Side j lies along the edge from corner j to corner j + 1 and takes its own element.
      show(piece.subList(j + 1, j + 2), new GeneralPath[] {faces[j + 2]}, j, slab, key(eye, edge, z, false), order, view);
    }
  }

  /**
   * The faces of a prism, its outline (x and y in plot units, counter-clockwise) taken from depth
   * back to front: the front, the back, then the side along each edge of the outline; each null
   * when it turns away from the viewer.
   */
  private static GeneralPath[] prism(CoordinateConverter conv, double[][] outline, double back, double front) {
    int m = outline.length;
    Point2D[] near = new Point2D[m];
    Point2D[] far = new Point2D[m];
    Point2D[] reversed = new Point2D[m];
    for (int j = 0; j < m; j++) {
      near[j] = screen(conv, new PlotPoint3D(outline[j][0], outline[j][1], front));
      far[j] = screen(conv, new PlotPoint3D(outline[j][0], outline[j][1], back));
      // The back's corners are reversed so that, seen from behind, it turns the same way as the
      // front.
      reversed[m - 1 - j] = far[j];
    }
    GeneralPath[] faces = new GeneralPath[m + 2];
    faces[0] = face(near);
    faces[1] = face(reversed);
    for (int j = 0; j < m; j++) {
      faces[j + 2] = face(near[j], far[j], far[(j + 1) % m], near[(j + 1) % m]);
    }
    return faces;
  }

  /** The closed path through the screen corners when it turns towards the viewer, else null. */
  private static GeneralPath face(Point2D... corner) {
    GeneralPath face = new GeneralPath();
    double turn = 0;
    for (int j = 0; j < corner.length; j++) {
      Point2D c = corner[j];
      Point2D d = corner[(j + 1) % corner.length];
      // Twice the signed area; an edge-on face gives 0 and counts as turned away.
      turn += c.getX() * d.getY() - d.getX() * c.getY();
      if (j == 0) {
        face.moveTo(c.getX(), c.getY());
      } else {
        face.lineTo(c.getX(), c.getY());
      }
    }
    face.closePath();
    // counter-clockwise on a screen whose y grows downwards: the face turns towards the viewer
    return turn < 0 ? face : null;
  }

  /**
   * Gives the elements the faces that turn towards the viewer (a front or back is a wall's side 2,
   * a side along an upright edge 53, any other side 51), the rest an empty shape, and their place
   * in the drawing order. The first face is the side along edge first of the outline (-2 the
   * front).
   */
  private static void show(List<Wall3dElement> elements, GeneralPath[] faces, int first, double[][] outline, double[] key,
      Map<ChartElement, double[]> order, Chart3dView view) {
    int f = 0;
    for (int k = 0; k < faces.length; k++) {
      int edge = first + k;
      byte side = edge < 0 ? 2 : outline[edge][0] == outline[(edge + 1) % outline.length][0] ? (byte) 53 : 51;
      // Faces past the elements available are dropped.
      if (faces[k] != null && f < elements.size()) {
        Wall3dElement e = elements.get(f++);
        e.setLayout(e.getSeriesIndex(), e.getPointIndex(), faces[k], 0, side, view);
      }
    }
    for (; f < elements.size(); f++) {
      Wall3dElement e = elements.get(f);
      e.setLayout(e.getSeriesIndex(), e.getPointIndex(), new GeneralPath(), 0, (byte) 0, view);
    }
    for (Wall3dElement e : elements) {
      // One key per piece; the list sort is stable, so a piece's faces keep their order.
      order.put(e, key);
    }
  }

  /**
   * Where a piece is drawn: its row (the nearer the later), then how near its middle is along the
   * floor (x, or y for swapped bars), then along the values, one on the other.
   */
  private static double[] key(double[] eye, double[][] outline, double z, boolean swapped) {
    double x = 0;
    double y = 0;
    for (double[] c : outline) {
      // The outline's middle, weighed by the direction towards the viewer.
      x += eye[0] * c[0] / outline.length;
      y += eye[1] * c[1] / outline.length;
    }
    return new double[] {eye[2] * z, swapped ? y : x, swapped ? x : y};
  }

  /**
   * The direction towards the viewer in cube units: the cross product of the screen rows of the
   * projected unit vectors, with a positive share along each axis whose positive face is seen.
   */
  private static double[] towardViewer(Chart3dView view) {
    Point2D o = view.toScreen(new PlotPoint3D(0, 0, 0));
    Point2D[] u = {view.toScreen(new PlotPoint3D(1, 0, 0)), view.toScreen(new PlotPoint3D(0, 1, 0)),
        view.toScreen(new PlotPoint3D(0, 0, 1))};
    double[] x = new double[3];
    double[] y = new double[3];
    for (int k = 0; k < 3; k++) {
      x[k] = u[k].getX() - o.getX();
      y[k] = u[k].getY() - o.getY();
    }
    // A component is the cross product of the screen x and y rows, taken without the axis itself.
    return new double[] {x[2] * y[1] - x[1] * y[2], x[0] * y[2] - x[2] * y[0], x[1] * y[0] - x[0] * y[1]};
  }

  /**
   * The plot position of a point (for a column, its corner at its value on the side where the
   * category starts); a blank point is placed at 0. Null before layout and for pie slices.
   */
  public PlotPoint getCoordinate(int series, int point) {
    if (series < 0 || series >= coordinates.length || coordinates[series] == null || point < 0
        || point >= coordinates[series].length) {
      return null;
    }
    return coordinates[series][point].copy();
  }

  /** The width of one bar in plot units; 0 for kinds without bars. */
  public double getBarWidth() {
    return barWidth;
  }

  /** The depth of a 3D box, line ribbon or area slab in plot units: 0, a flat chart has none. */
  public double getDepth3D() {
    return depth3D;
  }

  /** The plot rectangle, in the parent's coordinates; the points are clipped to it. */
  @Override
  public Rectangle getClipBounds() {
    return new Rectangle(getX(), getY(), getWidth(), getHeight());
  }

  /** The absolute x of the children's origin (the selection pass draws in absolute coordinates). */
  public int getXOffset() {
    // The children's origin in absolute coordinates, which the selection pass draws in.
    return getAbsoluteX() + getX();
  }

  public int getYOffset() {
    return getAbsoluteY() + getY();
  }

  /**
   * Returns the first point element of the series and point (of a 3D pie's slice its top), or
   * null.
   */
  public ChartElement findElementAt(int series, int point) {
    for (int i = 0; i < getChildCount(); i++) {
      ChartElement e = getChild(i);
      // Skips a 3D pie's rims and cut faces, so a slice is found by its top.
      if (e instanceof AbstractChartElement && ((AbstractChartElement) e).getSeriesIndex() == series
          && ((AbstractChartElement) e).getPointIndex() == point
          && !(e instanceof PieShapeElement && ((PieShapeElement) e).getPointType() != 4)) {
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
