package com.tf.cvcalc.view.chart.ctrl;

import com.tf.cvcalc.doc.chart.ChartDocument2;
import com.tf.cvcalc.doc.chart.ChartModel;
import com.tf.cvcalc.doc.chart.ChartPointModel;
import com.tf.cvcalc.doc.chart.PointFormat;
import com.tf.cvcalc.doc.chart.SeriesEntry;
import com.tf.cvcalc.doc.chart.TextLabel;
import com.tf.cvcalc.doc.chart.constant.ChartConstants;
import com.tf.cvcalc.doc.chart.constant.DataLabelConstants;
import com.tf.cvcalc.doc.chart.rec.DataLabelFormatRecord;
import com.tf.cvcalc.view.chart.ChartCanvas;
import com.tf.cvcalc.view.chart.ChartViewHost;
import com.tf.cvcalc.view.chart.ctrl.coordinates.PlotPoint;
import com.tf.cvcalc.view.chart.ctrl.data.ChartDataSet;
import com.tf.cvcalc.view.chart.util.ChartUtils;

import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * The data labels of a chart group: one DataLabel per point whose format (its own, else its
 * series') shows data labels; a blank point has none. A label joins, as its format asks, the
 * series name, the category name, the value in the series' number format and the percent of the
 * series' total, with ", "; it gets a legend key when the format asks for one. A point that is not
 * drawn (a pie's second series, a 3D chart's points) has none. Mode 1 (the second layer of a
 * group with leader lines) holds none: the whole label is in the first layer. The labels are drawn
 * above the series: by the axis group's series-extras layer, or by the group when it has no axes.
 */
public class DataLabelController extends OverlayElement implements ChartConstants, DataLabelConstants {

  /** Room between a label and its point, and around its text, in pixels. */
  private static final int GAP = 3;

  /**
   * Mode 1 is the second layer of a group with leader lines; createChildren leaves it with no
   * labels, because the first layer holds the whole label.
   */
  private byte mode;

  public DataLabelController(ChartModel model, ChartElement parent) {
    super(model, parent);
  }

  public void setMode(byte mode) {
    this.mode = mode;
  }

  private ChartSeriesController getGroup() {
    return (ChartSeriesController) getParent();
  }

  @Override
  public void createChildren() {
    disposeChildren();
    if (mode == 1) {
      return;
    }
    ChartSeriesController group = getGroup();
    ChartDataSet data = group.getDataSetValues();
    CoordinateController plot = group.getPrimaryPlot();
    for (int s = 0; s < group.getSeriesCount(); s++) {
      // The percent base is the sum of absolute values, and a blank point adds 0. For example,
      // values 2, -3 and blank give a total of 5, so the -3 point shows 60%.
      double total = 0;
      for (int p = 0; p < data.getColumnCount(); p++) {
        Double v = data.getValue(ChartDataSet.KIND_VALUE, s, p, false);
        total += v == null ? 0 : Math.abs(v.doubleValue());
      }
      for (int p = 0; p < data.getColumnCount(); p++) {
        PointFormat format = group.getPointStyle(s, p);
        DataLabelFormatRecord rec = getLabelFormat(s, p);
        Double value = data.getValue(ChartDataSet.KIND_VALUE, s, p, false);
        // A label needs a value, a format that is shown, and an element in the plot for either the
        // point or its series. && binds tighter than ||, so the two findElementAt tests form a
        // single condition.
        if (value == null || rec == null || !rec.isShown()
            || plot.findElementAt(s, p) == null && plot.findElementAt(s, -1) == null) {
          continue;
        }
        // A point with no text label of its own takes the chart's default data label font.
        TextLabel font = format.getLabel() != null ? format.getLabel() : getChart().getChart().getDefaultDataLabel();
        ChartPointModel model = new ChartPointModel((ChartDocument2) getChart().getChart(), -1, rec.getPosition());
        model.setFontRecord(font.getLabelRecord());
        DataLabel label = new DataLabel(model, this);
        label.setSeriesIndex(s);
        label.setDataIndex(p);
        label.setText(text(group.getSeriesAt(s), rec, p, value.doubleValue(), total));
        // Only a label with a legend key gets custom bounds, so that layoutLabels can split the
        // key from the text.
        label.setCustomBounds(rec.hasLegendKey());
        addChild(label);
        label.createLabel();
        label.updateTextPanel();
      }
    }
  }

  /** The data label format of a point: its own, else its series'. */
  DataLabelFormatRecord getLabelFormat(int s, int p) {
    PointFormat format = getGroup().getPointStyle(s, p);
    return format.getDataLabelFormat() != null ? format.getDataLabelFormat()
        : getGroup().getPointStyle(s, -1).getDataLabelFormat();
  }

  /** The parts the record shows, in the order series, category, value, percent. */
  private String text(SeriesEntry series, DataLabelFormatRecord rec, int p, double value, double total) {
    ChartViewHost host = getChart();
    StringBuilder text = new StringBuilder();
    if (rec.isSeriesNameShown()) {
      append(text, host.getSeriesName(series.getIndex(), true));
    }
    if (rec.isCategoryShown()) {
      String[] categories = host.getTextLines(series.getIndex(), true);
      // A category index past the text lines gives an empty part, but it still takes its ", "
      // separator.
      append(text, categories != null && p < categories.length ? categories[p] : "");
    }
    if (rec.isValueShown()) {
      append(text, ChartUtils.formatValue(host, series.getValues(), p));
    }
    if (rec.isPercentShown()) {
      // A zero total shows 0% rather than dividing by zero; a negative value counts by its size.
      char[] percent = host.getNumberFormatter().format("0%", total == 0 ? 0 : Math.abs(value) / total, false);
      append(text, new String(percent));
    }
    return text.toString();
  }

  private static void append(StringBuilder text, String part) {
    // An empty or null part adds no text. A separator is written only once text exists, so "",
    // "A", "5" gives "A, 5", but "A", "", "5" gives "A, , 5".
    text.append(text.length() > 0 ? ", " : "").append(part == null ? "" : part);
  }

  /**
   * Places each label at its position by its point's element, in the plot's coordinates: by a
   * column or bar's value end (default outside it), centred in a slice (default) or outside its
   * arc, centred on a bubble, and beside a line's point (default right); a moved label is offset
   * from there by its parts of the chart's size. A label key stands left of the text.
   */
  public void layoutLabels() {
    ChartSeriesController group = getGroup();
    ChartCanvas canvas = getChart().getCanvas();
    CoordinateController plot = group.getPrimaryPlot();
    byte kind = group.getChartKind();
    for (int i = 0; i < getChildCount(); i++) {
      DataLabel label = (DataLabel) getChild(i);
      short font = label.getTextFormat();
      int th = (int) Math.ceil(canvas.getTextHeight(null, font, true, false));
      // The text gets GAP on each side, and a key adds its own width plus one more GAP. For
      // example, text 40 and key 10 give tw 46 and w 59.
      int tw = canvas.getTextWidth(font, label.getText()) + 2 * GAP;
      DataLabelCtrl key = label.getKey();
      int kw = key == null ? 0 : key.getKeyWidth(th);
      int w = tw + (key == null ? 0 : kw + GAP);
      Point2D at = place(plot.findElementAt(label.getSeriesIndex(), label.getDataIndex()), label, kind, w, th);
      // An unplaced label keeps an empty box, which the leader lines skip.
      if (at == null) {
        label.setBounds(0, 0, 0, 0);
        continue;
      }
      DataLabelFormatRecord rec = getLabelFormat(label.getSeriesIndex(), label.getDataIndex());
      // Offsets are fractions of this ancestor's size. An offset of 0.1 on a chart 400 wide moves
      // the label 40 pixels.
      ChartElement chart = group.getParent().getParent();
      int x = (int) Math.round(at.getX() + rec.getOffsetX() * chart.getWidth());
      int y = (int) Math.round(at.getY() + rec.getOffsetY() * chart.getHeight());
      label.setBounds(x, y, w, th);
      if (key != null) {
        int kh = DataLabelCtrl.getKeyHeight(th);
        // The key sits GAP from the left edge and is centred vertically. The text takes the
        // right-hand tw of the box.
        key.setBounds(x + GAP, y + (th - kh) / 2, kw, kh);
        label.setTextBounds(new Rectangle(x + w - tw, y, tw, th));
      }
    }
  }

  /** The top left corner of a w x h label by its point's element; null when the point has none. */
  private Point2D place(ChartElement e, DataLabel label, byte kind, int w, int h) {
    byte position = label.getPosition();
    if (e instanceof PieShapeElement) {
      PieShapeElement slice = (PieShapeElement) e;
      Point2D c = slice.getPoint((byte) 0);
      Point2D m = slice.getPoint((byte) 1);
      double outer = c.distance(m);
      // A slice with zero radius has no direction to place along.
      if (outer == 0) {
        return null;
      }
      double dx = (m.getX() - c.getX()) / outer;
      double dy = (m.getY() - c.getY()) / outer;
      if (position == POSITION_OUTSIDE_END) {
        // The box touches the circle just outside it, on the side facing the slice's middle.
        double r = outer + GAP;
        // The w/2 and h/2 terms push the box outward along the slice direction. With dx 1 and dy
        // 0, the left edge lands at c.x + r and the box is centred vertically.
        return new Point2D.Double(c.getX() + dx * r - w / 2.0 + dx * w / 2.0, c.getY() + dy * r - h / 2.0 + dy * h / 2.0);
      }
      // Inside end pulls the box in by half its larger side plus GAP. Any other position puts it
      // halfway between the inner radius and the outer radius.
      double r = position == POSITION_INSIDE_END ? outer - Math.max(w, h) / 2.0 - GAP
          : (slice.getInnerRadius() + outer) / 2;
      return new Point2D.Double(c.getX() + dx * r - w / 2.0, c.getY() + dy * r - h / 2.0);
    }
    if (e instanceof ChartShapeController) {
      Point2D p = ((ChartShapeController) e).getPoint();
      return p == null ? null : beside(p.getX(), p.getY(), position == POSITION_DEFAULT ? POSITION_RIGHT : position, w, h);
    }
    // An area's shape covers the whole series, so an area label is placed by its value point
    // instead.
    if (e instanceof ShapeChartElement && ((ShapeChartElement) e).getShape() != null && kind != KIND_AREA) {
      Rectangle2D r = ((ShapeChartElement) e).getShape().getBounds2D();
      // A bubble label is always centred on its bubble, whatever position is set.
      if (kind == KIND_BUBBLE || position == POSITION_CENTER) {
        return new Point2D.Double(r.getCenterX() - w / 2.0, r.getCenterY() - h / 2.0);
      }
      return byBar(r, label, kind == KIND_BAR, position, w, h);
    }
    // An area: beside the point of its value.
    Point2D p = valuePoint(label);
    return p == null ? null : beside(p.getX(), p.getY(), position == POSITION_DEFAULT ? POSITION_ABOVE : position, w, h);
  }

  /** The screen point of the label's value; null before layout. */
  private Point2D valuePoint(DataLabel label) {
    PlotPoint pp = getGroup().getPrimaryPlot().getCoordinate(label.getSeriesIndex(), label.getDataIndex());
    return pp == null ? null : ((ChartData) getGroup().getParent().getParent()).getCoordinateConverter().toScreen(pp);
  }

  /** A column's (or, horizontal, a bar's) label: by its value end, outside it by default. */
  private Point2D byBar(Rectangle2D r, DataLabel label, boolean horizontal, byte position, int w, int h) {
    Point2D v = valuePoint(label);
    if (horizontal) {
      // The value end is the edge nearer the value's screen point, so a negative bar's end is on
      // the left. With no value point, the end is the right edge.
      boolean right = v == null || Math.abs(v.getX() - r.getMaxX()) <= Math.abs(v.getX() - r.getMinX());
      double end = right ? r.getMaxX() : r.getMinX();
      double base = right ? r.getMinX() : r.getMaxX();
      int out = right ? 1 : -1;
      // For example, with the end on the right and position inside end, x = maxX - GAP - w, so the
      // box's right edge stands GAP inside the end.
      double x = position == POSITION_INSIDE_END ? end - out * GAP - (right ? w : 0)
          : position == POSITION_INSIDE_BASE ? base + out * GAP - (right ? 0 : w)
          : end + out * GAP - (right ? 0 : w);
      return new Point2D.Double(x, r.getCenterY() - h / 2.0);
    }
    // Screen y grows downward, so a column whose value end is nearer the top edge rises upward.
    boolean up = v == null || Math.abs(v.getY() - r.getMinY()) <= Math.abs(v.getY() - r.getMaxY());
    double end = up ? r.getMinY() : r.getMaxY();
    double base = up ? r.getMaxY() : r.getMinY();
    int out = up ? -1 : 1;
    double y = position == POSITION_INSIDE_END ? end - out * GAP - (up ? 0 : h)
        : position == POSITION_INSIDE_BASE ? base + out * GAP - (up ? h : 0)
        : end + out * GAP - (up ? h : 0);
    return new Point2D.Double(r.getCenterX() - w / 2.0, y);
  }

  /** A w x h box beside (x, y) on the side the position names, centred on it otherwise. */
  private static Point2D beside(double x, double y, byte position, int w, int h) {
    switch (position) {
      case POSITION_ABOVE:
        return new Point2D.Double(x - w / 2.0, y - GAP - h);
      case POSITION_BELOW:
        return new Point2D.Double(x - w / 2.0, y + GAP);
      case POSITION_LEFT:
        return new Point2D.Double(x - GAP - w, y - h / 2.0);
      case POSITION_RIGHT:
        return new Point2D.Double(x + GAP, y - h / 2.0);
      default:
        return new Point2D.Double(x - w / 2.0, y - h / 2.0);
    }
  }

  @Override
  public byte getType() {
    return 110;
  }
}
