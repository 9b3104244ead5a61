package com.tf.cvcalc.doc.chart;

import com.tf.cvcalc.doc.chart.rec.ChartDataFormat;
import com.tf.cvcalc.doc.chart.rec.LineFormat;

/** The up bars or the down bars of a line or stock group: their border and fill. */
public class CategoryData extends ChartModel {

  private static final long serialVersionUID = 1L;

  private final LineFormat line = new LineFormat();
  /**
   * Fixed at construction, so the fill is changed through the returned record, not replaced.
   */
  private final ChartDataFormat area;

  /** @param up true for the up bars (white by default), false for the down bars (black) */
  public CategoryData(boolean up) {
    // Both kinds start with a solid fill; only the colour differs.
    area = new ChartDataFormat(up ? java.awt.Color.WHITE : java.awt.Color.BLACK, ChartDataFormat.SOLID);
  }

  /** @return the border of the bars */
  public LineFormat getLineFormat() {
    return line;
  }

  /** @return the fill of the bars */
  public ChartDataFormat getFormatRecord() {
    return area;
  }
}
