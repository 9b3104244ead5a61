package com.tf.cvcalc.doc.chart;

import java.util.ArrayList;

/** An axis group as its axes and chart-type groups; the state is in {@link ChartSeries}. */
public interface ChartGroupModel {

  /** @return the category axis (a value axis for scatter and bubble groups) */
  AxisModel getXAxis();

  /** @return the value axis */
  AxisModel getYAxis();

  /** @return the series (depth) axis of a 3D chart, null without one */
  AxisModel getSecondaryAxis();

  /** @return the chart-type groups of this axis group */
  ArrayList getSeriesModels();

  ChartGroup getSeriesModel(int index);

  /** @return the chart-type group (same as {@link #getSeriesModel(int)}) */
  ChartGroup getGroup(int index);
}
