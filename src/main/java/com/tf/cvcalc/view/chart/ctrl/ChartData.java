/*
 * Builds and queries the element tree for one axis group of a chart. createChildren adds the
 * children in a fixed order: plot area, axis group, an optional min line, series list, an optional
 * max line, and then optional titles for axes 0, 1 and 2. It stores each child's position in an
 * index field, and the getters read a child back through that field. The axis group must be added
 * before either line, because createLine reads the axes. The series list must be added before the
 * max line, because that line collects series extras. Extent and min/max queries fold over the
 * series list's children, and the flag methods forward to the chart model.
 */
package com.tf.cvcalc.view.chart.ctrl;

import com.tf.cvcalc.doc.chart.constant.ChartConstants;

public class ChartData extends CompositeElement {
      /**
       * Named results for the nested ternary in isFirstAxisAllowed.
       */
      private static final boolean ALWAYS_VISIBLE = true;
      private static final boolean NEVER_VISIBLE = false;
      /**
       * These index fields start at -1 and onLayout resets them to -1. createChildren sets each
       * one from the position that addChild or addChildAndUpdate returns.
       */
      private int plotAreaIndex = -1;
      private int seriesListIndex = -1;
      private int axisView0Index = -1;
      private int axisView1Index = -1;
      private int axisView2Index = -1;
      private int axisGroupIndex = -1;
      private int minLineIndex = -1;
      private int maxLineIndex = -1;
      /**
       * Built last in createChildren and replaceable through setCoordinates. getValueLabelFlags
       * reads it, so it must be set before that call.
       */
      private com.tf.cvcalc.view.chart.ctrl.coordinates.CoordinateConverter coordinates;

      public ChartData(com.tf.cvcalc.doc.chart.ChartModel cm, ChartElement parent) {
            super(cm, parent);
      }

      /**
       * Reads the series list through seriesListIndex, so it needs createChildren to have run.
       */
      public boolean isSeriesListEmpty() {
            return this.getSeriesList().getChildCount() == 0;
      }

      /**
       * Repositions the min and max lines after the axes have moved. layoutLine does nothing for a
       * null line.
       */
      public void refreshLines() {
            PassiveControl minLine = (PassiveControl)this.getChild(this.minLineIndex);
            PassiveControl maxLine = (PassiveControl)this.getChild(this.maxLineIndex);
            this.layoutLine(minLine);
            this.layoutLine(maxLine);
      }

      private void layoutLine(PassiveControl line) {
            if(line == null) {
                  return;
            }

            // The container line goes to the axis group's origin. Each part made by createSubLine
            // or createLineForAxis has an axis as its parent, so it goes to that axis's origin.
            // The series-extras container has this element as its parent, matches no axis and is
            // not moved.
            line.setLocation(this.getAxisGroup().getBounds2().x, this.getAxisGroup().getBounds2().y);
            AxisElement axis0 = this.getAxis((byte) 0);
            AxisElement axis1 = this.getAxis((byte) 1);
            AxisElement axis2 = this.getAxis((byte) 2);

            for(int i = 0; i < line.getChildCount(); ++i) {
                  if(line.getChild(i).getParent() == axis0) {
                        line.getChild(i).setLocation(axis0.getBounds2().x, axis0.getBounds2().y);
                  } else if(line.getChild(i).getParent() == axis1) {
                        line.getChild(i).setLocation(axis1.getBounds2().x, axis1.getBounds2().y);
                  } else if(line.getChild(i).getParent() == axis2) {
                        line.getChild(i).setLocation(axis2.getBounds2().x, axis2.getBounds2().y);
                  }
            }

      }

      /**
       * Largest point count among the series-list children, or 0 when the list is empty.
       */
      public int getMaxExtent() {
            return this.computeExtent(false);
      }

      /**
       * Sum of getSeriesCount over the series-list children. For example, groups with series
       * counts 2 and 1 give 3.
       */
      public int getTotalExtent() {
            return this.computeExtent(true);
      }

      /**
       * The number of categories: the largest point count of any series (getMaxExtent).
       */
      public int getCategoryCount() {
            return this.getMaxExtent();
      }

      /**
       * The number of series in this axis group (getTotalExtent).
       */
      public int getSeriesCount() {
            return this.getTotalExtent();
      }

      /**
       * True when the axis group has a series (depth) axis.
       */
      public boolean hasSeriesAxis() {
            return this.getAxis((byte) 2) != null;
      }

      /**
       * True when the series of the first chart group overlap fully (overlap 100).
       */
      public boolean isFullOverlap() {
            return this.getChartModel().getGroup(0).getOverlap() == 100;
      }

      /**
       * One loop serves both extents. With children whose point counts are 5 and 3 and whose
       * series counts are 2 and 1, the max fold gives 5 and the sum fold gives 3.
       */
      private final int computeExtent(boolean sum) {
            BarGroupCtrl seriesList = this.getSeriesList();
            ChartSeriesController group = null;
            int count = seriesList.getChildCount();
            int extent = 0;

            for(int i = 0; i < count; ++i) {
                  group = (ChartSeriesController)seriesList.getChild(i);
                  if(sum) {
                        extent = this.sumExtent(group, extent);
                  } else {
                        extent = this.maxExtent(group, extent);
                  }
            }

            return extent;
      }

      private int maxExtent(ChartSeriesController group, int extent) {
            // Only a strictly larger count replaces extent. Since the fold starts at 0, the result
            // is never negative.
            if(extent < group.getPointCount()) {
                  extent = group.getPointCount();
            }

            return extent;
      }

      private int sumExtent(ChartSeriesController group, int extent) {
            return extent + group.getSeriesCount();
      }

      /**
       * Starting at positive infinity, the first series' minimum always replaces the bound. For
       * example, minima 2.0 and -1.5 give -1.5. An empty series list returns positive infinity
       * here and negative infinity from getMax.
       */
      public double getMin(byte axis) {
            return this.computeBound(axis, Double.POSITIVE_INFINITY, false);
      }

      public double getMax(byte axis) {
            return this.computeBound(axis, Double.NEGATIVE_INFINITY, true);
      }

      /**
       * max true folds with maxBound and max false with minBound. The starting bound comes
       * back unchanged when the series list is empty.
       */
      private double computeBound(byte axis, double bound, boolean max) {
            BarGroupCtrl seriesList = this.getSeriesList();
            int count = seriesList.getChildCount();
            ChartSeriesController group = null;

            for(int i = 0; i < count; ++i) {
                  group = (ChartSeriesController)seriesList.getChild(i);
                  if(max) {
                        bound = this.maxBound(axis, group, bound);
                  } else {
                        bound = this.minBound(axis, group, bound);
                  }
            }

            return bound;
      }

      /**
       * Keeps the lower of bound and the series minimum. Comparisons with NaN are false, so a NaN
       * minimum never replaces bound.
       */
      private double minBound(byte axis, ChartSeriesController group, double bound) {
            if(bound > group.getMinValue(axis)) {
                  bound = group.getMinValue(axis);
            }

            return bound;
      }

      /**
       * Keeps the higher of bound and the series maximum. A NaN maximum never replaces bound.
       */
      private double maxBound(byte axis, ChartSeriesController group, double bound) {
            if(bound < group.getMaxValue(axis)) {
                  bound = group.getMaxValue(axis);
            }

            return bound;
      }

      /**
       * This flag and the ones after it forward to the axis group's chart model without further
       * logic.
       */
      public final boolean is3D() {
            return this.getChartModel().is3D();
      }

      public final boolean isStacked() {
            return this.getChartModel().isStacked();
      }

      public final boolean isPercent() {
            return this.getChartModel().isPercent();
      }

      public final boolean isRadar() {
            return this.getChartModel().isRadar();
      }

      public final boolean hasLines() {
            return this.getChartModel().hasLines();
      }

      public final boolean hasGridlines() {
            return this.getChartModel().hasGridlines();
      }

      public final boolean isAxisHidden() {
            return this.getChartModel().isAxisHidden();
      }

      public final boolean hidesValueLabels() {
            return this.getChartModel().hidesValueLabels();
      }

      public final boolean usesChart3dSettings() {
            return this.getChartModel().usesChart3dSettings();
      }

      public final boolean isBar3D() {
            return this.getChartModel().isBar3D();
      }

      /**
       * The ends of axes 0 and 2 where the 3D value labels and value axis line stand; a 3D bar
       * chart's stand on the front edge of the floor, where its value gridlines start.
       */
      public boolean[] getValueLabelFlags() {
            // Needs the coordinate converter from createChildren or setCoordinates, because
            // getChart3D is called on it with no null check.
            com.tf.cvcalc.view.chart.ctrl.chart3d.Chart3dView view = getCoordinateConverter().getChart3D();
            return isBar3D() ? new boolean[] {false, view.isFrontReversed()} : view.getLabelFlagsAlt();
      }

      public final boolean isExploded() {
            return this.getChartModel().isExploded();
      }

      /**
       * Reads the model's axis 0, not the AxisElement that getAxis returns from the axis group.
       */
      private com.tf.cvcalc.doc.chart.AxisModel getFirstAxis() {
            return this.getChartModel().getAxis(0);
      }

      public final boolean isFirstAxisOption() {
            return this.getFirstAxis().isOption();
      }

      public final boolean isFirstAxisEnabled() {
            return this.getFirstAxis().isEnabled();
      }

      public final boolean isFirstAxisSelected() {
            return this.getFirstAxis().isSelected();
      }

      public final boolean isFirstAxisShown() {
            return this.getFirstAxis().isShown();
      }

      /**
       * A disabled first axis gives false. An enabled one gives true unless the chart type is
       * radar or pie, so an enabled pie axis still gives false.
       */
      public final boolean isFirstAxisAllowed() {
            return !this.getFirstAxis().isEnabled() ?
                        NEVER_VISIBLE :
                        this.getChartModel().getChartType() != ChartConstants.KIND_RADAR && this.getChartModel().getChartType() != ChartConstants.KIND_PIE ?
                                    ALWAYS_VISIBLE :
                                    NEVER_VISIBLE;
      }

      /**
       * True when this axis group has more than one series-list child, or when the parent holds
       * more than one axis group. The parent must be a SeriesGroupController, or the cast fails.
       */
      public final boolean hasMultipleGroups() {
            return this.getSeriesList().getChildCount() > 1 ||
                        ((SeriesGroupController) this.getParent()).getChildCount() > 1;
      }

      /**
       * With a single group this is true only for axis type 0. With several groups it also
       * requires that the first group's axis group has axes; that group is child 0, which
       * may be a different element than this one.
       */
      public boolean isFirstInGroup() {
            short axisType = this.getAxisType();
            SeriesGroupController groups = (SeriesGroupController) this.getParent();
            if(groups.getChildCount() > 1) {
                  ChartData firstGroup = (ChartData)groups.getChild(0);
                  // By De Morgan's law this is axisType == 0 && the first group's axis group has
                  // axes.
                  return !(axisType != 0 || firstGroup.getAxisGroup().hasNoAxes());
            } else {
                  return axisType == 0;
            }
      }

      /**
       * Stops at the first series whose kind is not column, bar, stock, scatter, line or area. An
       * empty series list returns true.
       */
      public final boolean allSeriesTypesSupported() {
            BarGroupCtrl seriesList = this.getSeriesList();
            ChartSeriesController group = null;
            int count = seriesList.getChildCount();

            for(int i = 0; i < count; ++i) {
                  group = (ChartSeriesController)seriesList.getChild(i);
                  if(group.getChartKind() != ChartConstants.KIND_COLUMN &&
                              group.getChartKind() != ChartConstants.KIND_BAR &&
                              group.getChartKind() != ChartConstants.KIND_STOCK &&
                              group.getChartKind() != ChartConstants.KIND_SCATTER &&
                              group.getChartKind() != ChartConstants.KIND_LINE &&
                              group.getChartKind() != ChartConstants.KIND_AREA) {
                        return false;
                  }
            }

            return true;
      }

      /**
       * The null check covers axis groups that built no axis 0, so time-scale detection never
       * dereferences a missing axis.
       */
      public boolean hasVisibleFirst() {
            return this.getAxis((byte) 0) != null && this.getAxis((byte) 0).hasTimeScale();
      }

      public boolean isHidden() {
            return this.getChartModel().isHidden();
      }

      public boolean isVisible() {
            return !this.isHidden();
      }

      /**
       * True when the axis group built no axes (an axisless chart such as a pie).
       */
      public boolean hasNoAxes() {
            return this.getAxisGroup().hasNoAxes();
      }

      /**
       * True when a chart group of this axis group is inverted (bars), which swaps the axes.
       */
      public boolean isTransposed() {
            // Returns at the first inverted chart group and false when there are none. Each series
            // model is cast to ChartGroup.
            com.tf.cvcalc.doc.chart.ChartGroupModel groups = this.getChartModel();
            for(int i = 0; i < groups.getSeriesModels().size(); ++i) {
                  if(((com.tf.cvcalc.doc.chart.ChartGroup) groups.getSeriesModel(i)).isInverted()) {
                        return true;
                  }
            }
            return false;
      }

      /**
       * The constructor accepts any ChartModel, but every model-based query here casts it to
       * ChartSeries, so it must be one.
       */
      private com.tf.cvcalc.doc.chart.ChartSeries getChartModel() {
            return (com.tf.cvcalc.doc.chart.ChartSeries)this.getModel();
      }

      /**
       * This getter and the child getters below read the index fields, so their results are
       * meaningful only after createChildren.
       */
      public ChartSeriesListCtrl getAxisGroup() {
            return (ChartSeriesListCtrl)this.getChild(this.axisGroupIndex);
      }

      public AxisElement getAxis(byte axis) {
            return this.getAxisGroup().getAxisAt(axis);
      }

      public BarGroupCtrl getSeriesList() {
            return (BarGroupCtrl)this.getChild(this.seriesListIndex);
      }

      /** @return the first chart-type group, whose format the coordinate converter reads */
      public ChartSeriesController getChartGroup() {
            return this.getSeries(0);
      }

      public ChartSeriesController getSeries(int i) {
            return (ChartSeriesController)this.getSeriesList().getChild(i);
      }

      public PlotArea getPlotArea() {
            return (PlotArea)this.getChild(this.plotAreaIndex);
      }

      public PassiveControl getMinLine() {
            return (PassiveControl)this.getChild(this.minLineIndex);
      }

      public PassiveControl getMaxLine() {
            return (PassiveControl)this.getChild(this.maxLineIndex);
      }

      /**
       * Axes 0, 1 and 2 map to their title children and any other byte gives null. A title that
       * was never created keeps its index at -1.
       */
      public ChartTextController getAxisTitle(byte axis) {
            switch(axis) {
            case 0:
                  return (ChartTextController)this.getChild(this.axisView0Index);
            case 1:
                  return (ChartTextController)this.getChild(this.axisView1Index);
            case 2:
                  return (ChartTextController)this.getChild(this.axisView2Index);
            default:
                  return null;
            }
      }

      /**
       * The model's axis-info index. isFirstInGroup treats 0 as the primary axis group.
       */
      public short getAxisType() {
            return this.getChartModel().getAxisInfo().getIndex();
      }

      public com.tf.cvcalc.view.chart.ctrl.coordinates.CoordinateConverter getCoordinateConverter() {
            return this.coordinates;
      }

      public void setCoordinates(com.tf.cvcalc.view.chart.ctrl.coordinates.CoordinateConverter converter) {
            this.coordinates = converter;
      }

      @Override
      public void createChildren() {
            // Clears the old children first, so a rebuild replaces the tree instead of appending a
            // second copy.
            this.disposeChildren();
            com.tf.cvcalc.doc.chart.ChartSeries chartseries = this.getChartModel();
            this.plotAreaIndex = this.addChild(new PlotArea(chartseries, this));
            // Must come before createLine, which returns null when this axis group has no children
            // and otherwise reads its axes.
            this.axisGroupIndex = this.addChildAndUpdate(new ChartSeriesListCtrl(chartseries, this));
            PassiveControl minLine;
            // The min line (titlesAndGrids true) holds walls and gridlines. It is added before the
            // series list so that it sits below the series in child order.
            if((minLine = this.createLine(true)) != null) {
                  this.minLineIndex = this.addChild(minLine);
            }

            // Added before the max line, because createLine(false) collects the series' extra
            // plots and labels from this list.
            this.seriesListIndex = this.addChildAndUpdate(new BarGroupCtrl(chartseries, this));
            PassiveControl maxLine;
            if((maxLine = this.createLine(false)) != null) {
                  this.maxLineIndex = this.addChild(maxLine);
            }

            // Each title is created only when the model has text for that axis. Otherwise its
            // index stays -1.
            this.axisView0Index = this.createAxisView(chartseries, (byte) 0);
            this.axisView1Index = this.createAxisView(chartseries, (byte) 1);
            this.axisView2Index = this.createAxisView(chartseries, (byte) 2);
            // Built after every child is in place and handed this element.
            this.coordinates = new com.tf.cvcalc.view.chart.ctrl.coordinates.CoordinateConverter(this);
      }

      /**
       * Returns the new child's position, or -1 when the axis has no text.
       */
      private int createAxisView(com.tf.cvcalc.doc.chart.ChartSeries chartseries, byte axis) {
            if(chartseries.hasAxisText(axis)) {
                  ChartTextController axisTitle = new ChartTextController(this.getAxisModel(chartseries, axis), this);
                  axisTitle.setTextType(this.getAxisViewType(axis));
                  axisTitle.updateTextPanel();
                  return this.addChild(axisTitle);
            } else {
                  return -1;
            }
      }

      /**
       * Returns the model text for axes 0 to 2 and null for any other byte.
       */
      private com.tf.cvcalc.doc.chart.ChartPointModel getAxisModel(com.tf.cvcalc.doc.chart.ChartSeries chartseries, byte axis) {
            switch(axis) {
            case 0:
                  return chartseries.getFirstAxisText();
            case 1:
                  return chartseries.getSecondAxisText();
            case 2:
                  return chartseries.getThirdAxisText();
            }
            return null;
      }

      /**
       * The text type given to each axis title, and 0 for unknown axes.
       */
      private byte getAxisViewType(byte axis) {
            switch(axis) {
            case 0:
                  return 9;
            case 1:
                  return 10;
            case 2:
                  return 11;
            default:
                  return 0;
            }
      }

      @Override
      public void onLayout() {
            // Puts every child index back to -1.
            this.plotAreaIndex = -1;
            this.seriesListIndex = -1;
            this.axisGroupIndex = -1;
            this.axisView0Index = -1;
            this.axisView1Index = -1;
            this.axisView2Index = -1;
            this.minLineIndex = -1;
            this.maxLineIndex = -1;
      }

      @Override
      public byte getType() {
            return 106;
      }

      // true collects axis titles and gridlines; false collects axis lines and series extras
      private PassiveControl createLine(boolean titlesAndGrids) {
            // An axis group with no children gives no line. Otherwise axes 0 and 1 are used
            // without null checks, so they must exist.
            if(this.getAxisGroup().getChildCount() == 0) {
                  return null;
            }
            PassiveControl line = new PassiveControl(null, this);
            AxisElement axis0 = this.getAxis((byte) 0);
            AxisElement axis1 = this.getAxis((byte) 1);
            AxisElement axis2 = this.getAxis((byte) 2);
            // For true, the line's children are the wall parts for axes 0, 1 and (2), followed by
            // the grid containers for the same axes. For false, they are the tick-label and
            // axis-line parts for axes 0 and 1, then the series extras if any, then axis 2's part.
            PassiveControl axis0Part = this.createSubLine(axis0, line, titlesAndGrids);
            PassiveControl axis1Part = this.createSubLine(axis1, line, titlesAndGrids);
            line.addChild(axis0Part);
            line.addChild(axis1Part);
            if(titlesAndGrids) {
                  if(axis2 != null) {
                        line.addChild(this.createSubLine(axis2, line, titlesAndGrids));
                  }

                  this.appendLine(line, axis0);
                  this.appendLine(line, axis1);
                  if(axis2 != null) {
                        this.appendLine(line, axis2);
                  }
            } else if(!titlesAndGrids) {
                  PassiveControl seriesExtras;
                  if((seriesExtras = this.createSeriesLines()) != null) {
                        line.addChild(seriesExtras);
                  }

                  if(axis2 != null) {
                        line.addChild(this.createSubLine(axis2, line, titlesAndGrids));
                  }
            }

            return line;
      }

      /**
       * Adds the axis's grid container only when it has a major or minor grid.
       */
      private void appendLine(PassiveControl line, AxisElement axis) {
            PassiveControl grids = this.createLineForAxis(axis);
            if(grids != null) {
                  line.addChild(grids);
            }

      }

      /**
       * The major grid is added before the minor grid. The result is null when the axis has
       * neither, and the container is created only once.
       */
      private PassiveControl createLineForAxis(AxisElement axis) {
            PassiveControl grids = null;
            if(axis.getMajorGrid() != null) {
                  grids = new PassiveControl(null, axis);
                  grids.addChild(axis.getMajorGrid());
            }

            if(axis.getMinorGrid() != null) {
                  if(grids == null) {
                        grids = new PassiveControl(null, axis);
                  }

                  grids.addChild(axis.getMinorGrid());
            }

            return grids;
      }

      /**
       * Always returns a container, which is empty when titlesAndGrids is true and the axis has no wall or floor.
       * For false, the tick labels element, if present, goes in before the axis line.
       */
      private PassiveControl createSubLine(AxisElement axis, PassiveControl line, boolean titlesAndGrids) {
            // The container's parent is the axis itself, and layoutLine relies on that to move it
            // to the axis's origin.
            PassiveControl part = new PassiveControl(null, axis);
            if(titlesAndGrids && axis.getWall() != null) {
                  part.addChild(axis.getWall());
            } else if(!titlesAndGrids) {
                  if(axis.getTickLabels() != null) {
                        part.addChild(axis.getTickLabels());
                  }

                  part.addChild(axis.getLine());
            }

            return part;
      }

      /**
       * For each series it adds, in order: the primary plot, when the series has data labels and
       * the first axis is disabled; the extra plot; the primary labels, if they have children; and
       * the tertiary plot, if it has children. getPrimaryLabels and getTertiaryPlot are read
       * without null checks. The result is null when nothing is collected.
       */
      private PassiveControl createSeriesLines() {
            BarGroupCtrl seriesList = this.getSeriesList();
            int count = seriesList.getChildCount();
            PassiveControl extras = null;

            for(int i = 0; i < count; ++i) {
                  ChartSeriesController group = (ChartSeriesController)seriesList.getChild(i);
                  SeriesPatternController markers = group.getExtraPlot();
                  DataLabelController labels = group.getPrimaryLabels();
                  com.tf.cvcalc.view.chart.ctrl.CoordinateController plot = group.getPrimaryPlot();
                  if(group.hasDataLabels() && !this.isFirstAxisEnabled()) {
                        extras = this.appendItem(extras, plot);
                  }

                  if(markers != null) {
                        extras = this.appendItem(extras, markers);
                  }

                  if(labels.getChildCount() > 0) {
                        extras = this.appendItem(extras, labels);
                  }

                  if(group.getTertiaryPlot().getChildCount() > 0) {
                        extras = this.appendItem(extras, group.getTertiaryPlot());
                  }
            }

            return extras;
      }

      /**
       * Creates the container on the first item, with this element as its parent, so layoutLine
       * leaves the extras where they are.
       */
      private PassiveControl appendItem(PassiveControl extras, ChartElement element) {
            if(extras == null) {
                  extras = new PassiveControl(null, this);
            }

            extras.addChild(element);
            return extras;
      }
}
