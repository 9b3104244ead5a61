package com.tf.cvcalc.doc.chart.util;

/**
 * The selection a painter marks in its selection pass: the mode of the selected element (e.g.
 * up or down bars) and the index of the selected series; the model selects none.
 */
public class ChartPrintContext {

  public byte getCurrentMode() {
    return 0;
  }

  /** @return the selected series, -1 for none */
  public int getSeriesIndex() {
    return -1;
  }
}
