package com.tf.cvcalc.doc.chart;

/** A chart-type group as the owner of its line overlays; the state is in {@link ChartGroup}. */
public interface ChartGroupFormat {

  /** @return the drop lines, null when the group has none */
  GridlineModel getDropLines();

  /** @return the high-low lines, null when the group has none */
  GridlineModel getHighLowLines();

  /** @return the pie leader lines, null when the group has none */
  GridlineModel getLeaderLines();
}
