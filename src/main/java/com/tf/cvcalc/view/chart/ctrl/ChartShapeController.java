/*
 * Represents one point or connector of a series. It holds the point's plot position and an outline
 * shape, and ConnectorPainter draws it. setShape also derives a hit area from a 4-unit stroke
 * around the outline, which hitTest uses. Colour and label lookups read this element's own format
 * model first and fall back to the default format of the grandparent series controller's
 * ChartGroup model. The parent's parent must be a ChartSeriesController.
 */
package com.tf.cvcalc.view.chart.ctrl;

import com.tf.cvcalc.doc.chart.constant.ChartConstants;
import java.awt.BasicStroke;
import java.awt.Shape;
import java.awt.geom.Point2D;

public class ChartShapeController extends AbstractChartElement implements PointElement {
      /**
       * Set through setPoint and read by getPoint, getPosition and getLabelShape. It stays null
       * until set.
       */
      private Point2D point;
      private Shape shape;
      /**
       * A band 4 units wide centred on the shape's outline, recomputed whenever setShape is
       * called.
       */
      private Shape hitArea;
      private static final BasicStroke HIT_STROKE = new BasicStroke(4.0F);

      public ChartShapeController(com.tf.cvcalc.doc.chart.ChartModel cm, ChartElement parent) {
            super(cm, parent);
            view = new com.tf.cvcalc.view.chart.ConnectorPainter(this);
      }

      /**
       * A single-series controller passes its isVaryColors value. With more series, only kinds 4, 8
       * and 15 pass it; every other kind passes false.
       */
      @Override
      public int getAutoLineColorIndex() {
            ChartSeriesController group = ((ChartSeriesController)this.getParent().getParent());
            // True only for pie, doughnut and bubble groups.
            boolean variesByPoint = group.getChartKind() == ChartConstants.KIND_PIE || group.getChartKind() == ChartConstants.KIND_DOUGHNUT ||
                              group.getChartKind() == ChartConstants.KIND_BUBBLE;
            // Example: a two-series line chart passes false, while a two-series pie passes the
            // group's isVaryColors value.
            if(group.getSeriesCount() == 1) {
                  return com.tf.cvcalc.view.chart.ctrl.util.ChartDefaults.getDefault((byte) 1,
                              this.getChartSeriesIndex(),
                              this.getPointIndex(),
                              group.isVaryColors());
            } else {
                  return com.tf.cvcalc.view.chart.ctrl.util.ChartDefaults.getDefault((byte) 1,
                              this.getChartSeriesIndex(),
                              this.getPointIndex(),
                              variesByPoint ? group.isVaryColors() : false);
            }
      }

      /**
       * Display values 4, 5 and 9 return 57. Any other value indexes INDEXED_DEFAULTS by series,
       * so the series index must lie within that table.
       */
      @Override
      public int getColorIndex() {
            short displayValue = this.getDisplayValue();
            if(displayValue != 4 && displayValue != 5 && displayValue != 9) {
                  return com.tf.cvcalc.view.chart.ctrl.util.ChartDefaults.INDEXED_DEFAULTS[this.getChartSeriesIndex()];
            } else {
                  return 57;
            }
      }

      public com.tf.cvcalc.doc.chart.rec.DataLabelFormatRecord getDataLabelFormat() {
            // Checks this point's own label format record first, then the group default format's
            // record, and gives null when neither exists.
            return ((com.tf.cvcalc.doc.chart.DataFormatModel)this.getModel()).getDataLabelFormat() != null ?
                        ((com.tf.cvcalc.doc.chart.DataFormatModel)this.getModel()).getDataLabelFormat() :
                        (((com.tf.cvcalc.doc.chart.ChartGroup)this.getParent().getParent().getModel()).getDefaultFormat() != null &&
                         ((com.tf.cvcalc.doc.chart.ChartGroup)this.getParent().getParent().getModel()).getDefaultFormat().getDataLabelFormat() != null
                                    ? ((com.tf.cvcalc.doc.chart.ChartGroup)this.getParent().getParent().getModel()).getDefaultFormat().getDataLabelFormat()
                                    : null);
      }

      /**
       * A label is hidden only when its properties are not automatic and their style is 5. The
       * point's own properties win. Without them the group default decides, and a missing default
       * or missing default properties give true.
       */
      public boolean isLabelVisible() {
            com.tf.cvcalc.doc.chart.DataFormatModel format = (com.tf.cvcalc.doc.chart.DataFormatModel)this.getModel();
            if(format.getLabelProperties() != null) {
                  return format.getLabelProperties().isAuto() || format.getLabelProperties().getStyle() != 5;
            } else {
                  com.tf.cvcalc.doc.chart.DataFormatModel defaultFormat = ((com.tf.cvcalc.doc.chart.ChartGroup)this.getParent().getParent().getModel()).getDefaultFormat();
                  return defaultFormat == null ? true :
                              defaultFormat.getLabelProperties() != null ?
                              defaultFormat.getLabelProperties().isAuto() || defaultFormat.getLabelProperties().getStyle() !=
                              5 : true;
            }
      }

      public boolean isLabelBordered() {
            // Uses the same own-then-default fallback as isLabelVisible, but the end result is
            // false (no border) rather than true.
            return ((com.tf.cvcalc.doc.chart.DataFormatModel)this.getModel()).getBorder() != null ?
                        ((com.tf.cvcalc.doc.chart.DataFormatModel)this.getModel()).getBorder().isEnabled() :
                        (((com.tf.cvcalc.doc.chart.ChartGroup)this.getParent().getParent().getModel()).getDefaultFormat() != null &&
                         ((com.tf.cvcalc.doc.chart.ChartGroup)this.getParent().getParent().getModel()).getDefaultFormat().getBorder() != null
                                    ? ((com.tf.cvcalc.doc.chart.ChartGroup)this.getParent().getParent().getModel()).getDefaultFormat().getBorder().isEnabled()
                                    : false);
      }

      @Override
      public void drawClipped(com.tf.cvcalc.view.chart.ChartCanvas graphics) {
      }

      public Point2D getPoint() {
            return this.point;
      }

      public void setPoint(Point2D point) {
            this.point = point;
      }

      /** The point's position in the plot (the selection pass marks it). */
      public Point2D getPosition() {
            return this.point;
      }

      /**
       * The point's marker: its own marker record's type and size unless automatic, else the
       * series' type (getDisplayValue) at 7 pixels; null without a marker.
       */
      @Override
      public Shape getLabelShape() {
            com.tf.cvcalc.doc.chart.rec.FrameRecord marker = ((com.tf.cvcalc.doc.chart.PointFormat)this.getModel()).getFrame();
            boolean auto = marker == null || marker.isAuto();
            short type = auto ? this.getDisplayValue() : marker.getMarkerType();
            if(this.point == null || type == com.tf.cvcalc.doc.chart.rec.ShapeRecord.NONE) {
                  return null;
            }
            // The last argument is half the marker size. An automatic marker gets 3.5, half of 7,
            // and a marker record of size 10 gets 5.
            return com.tf.cvcalc.view.chart.ChartCanvas.markerShape(type, this.point.getX(), this.point.getY(),
                        auto ? 3.5 : marker.getSize() / 2.0);
      }

      @Override
      public ChartElement hitTest(int x, int y) {
            // Returns null until setShape has run. Because the hit area is the stroked outline, a
            // click deep inside a large filled shape misses.
            if(this.hitArea != null && this.hitArea.contains(x, y)) {
                  return this;
            } else {
                  return null;
            }
      }

      public Shape getShape() {
            return this.shape;
      }

      public void setShape(Shape shape) {
            // The shape and its hit area are updated together, so hitTest always tests the outline
            // last set.
            this.shape = shape;
            this.hitArea = HIT_STROKE.createStrokedShape(shape);
      }

      @Override
      public com.tf.cvcalc.view.chart.ctrl.data.CellIndex createDataModel() {
            // The cell index combines this element's flags with its automatic line colour index.
            return new com.tf.cvcalc.view.chart.ctrl.data.CellIndex(this.getFlags(), this.getAutoLineColorIndex());
      }

      public com.tf.cvcalc.doc.chart.rec.SeriesFormat getLabelProperties() {
            return ((com.tf.cvcalc.doc.chart.DataFormatModel)this.getModel()).getLabelProperties();
      }

      public com.tf.cvcalc.doc.chart.rec.ChartDataFormat getLabelFormat() {
            return ((com.tf.cvcalc.doc.chart.DataFormatModel)this.getModel()).getLabelFormat();
      }

      /**
       * Returns the grandparent series controller's drop lines.
       */
      public ColumnSeriesCtrl getDropLines() {
            return ((ChartSeriesController)this.getParent().getParent()).getDropLines();
      }
}
