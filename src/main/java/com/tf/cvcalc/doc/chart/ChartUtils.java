package com.tf.cvcalc.doc.chart;

/** The value-array helpers of {@link com.tf.cvcalc.doc.chart.util.ChartUtil} under the name error bars use. */
public final class ChartUtils extends com.tf.cvcalc.doc.chart.util.ChartUtil {

  private ChartUtils() {
  }

  /** @return the values as doubles (same as {@link #toValues}) */
  public static double[] toDoubleArray(Double[] values) {
    return toValues(values);
  }
}
