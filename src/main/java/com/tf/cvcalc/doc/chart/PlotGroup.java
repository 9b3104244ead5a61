package com.tf.cvcalc.doc.chart;

/** The legend as the owner of its entries' label; the state is in {@link ChartRoot}. */
public interface PlotGroup {

  /** @return the label (font) of the legend entries */
  TextLabel getDataLabel();
}
