package com.tf.cvcalc.doc.chart.rec;

/** The style record beside a fill, under the legend key's name; the state is in {@link StyleRecord}. */
public interface PaintRecord extends ChartTextFormat {
}
