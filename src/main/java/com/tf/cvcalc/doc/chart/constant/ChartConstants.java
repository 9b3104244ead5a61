package com.tf.cvcalc.doc.chart.constant;

/**
 * Codes of the chart model. Chart kinds (ChartGroup.getChartKind, ChartTypeUtil.getChartType), as
 * the view tells them apart: 0 and 1 are the bar kinds (error bars centred on the bar), 7 the
 * scatter kind, 4, 8 and 15 colour each point (pie, doughnut, bubble), 4 and 10 draw no category
 * axis line (pie, radar), and 0, 1, 2, 3, 6 and 7 combine in one plot. A bubble group is a kind-15
 * group whose third range gives the sizes; a stock group draws its series as high-low lines.
 */
public interface ChartConstants {

  /**
   * The view matches kinds by these numbers, so they cannot be renumbered; 5, 9 and 11 to 14 have
   * no name here.
   */
  byte KIND_COLUMN = 0;
  byte KIND_BAR = 1;
  byte KIND_LINE = 2;
  byte KIND_AREA = 3;
  byte KIND_PIE = 4;
  byte KIND_STOCK = 6;
  byte KIND_SCATTER = 7;
  byte KIND_DOUGHNUT = 8;
  byte KIND_RADAR = 10;
  byte KIND_BUBBLE = 15;

  /** Legend positions (ChartRoot.getPosition). */
  byte LEGEND_BOTTOM = 0;
  /**
   * Legend codes are a separate set from the kinds; the same byte values mean different things.
   */
  byte LEGEND_CORNER = 1;
  byte LEGEND_TOP = 2;
  byte LEGEND_RIGHT = 3;
  byte LEGEND_LEFT = 4;
}
