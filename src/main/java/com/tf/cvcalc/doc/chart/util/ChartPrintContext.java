package com.tf.cvcalc.doc.chart.util;

/**
 * The selection a painter marks in its selection pass: the mode of the selected element (e.g.
 * up or down bars) and the index of the selected series (-1 for none).
 */
public class ChartPrintContext {

  private byte currentMode;
  private int seriesIndex = -1;

  public byte getCurrentMode() {
    return currentMode;
  }

  public void setCurrentMode(byte currentMode) {
    this.currentMode = currentMode;
  }

  public int getSeriesIndex() {
    return seriesIndex;
  }

  public void setSeriesIndex(int seriesIndex) {
    this.seriesIndex = seriesIndex;
  }
}
