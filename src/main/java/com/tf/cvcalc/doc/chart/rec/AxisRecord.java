package com.tf.cvcalc.doc.chart.rec;

/** The style record beside a point's fill; the state is in {@link StyleRecord}. */
public interface AxisRecord extends ChartTextFormat {
}
