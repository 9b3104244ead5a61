package com.tf.cvcalc.doc.chart;

/** The value-array helpers of {@link com.tf.cvcalc.doc.chart.util.ChartUtil} under the name error bars use. */
public final class ChartUtils extends com.tf.cvcalc.doc.chart.util.ChartUtil {

  /**
   * Private: the class is used only by its name and never instantiated.
   */
  private ChartUtils() {
  }
}
