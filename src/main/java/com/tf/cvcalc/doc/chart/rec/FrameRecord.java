package com.tf.cvcalc.doc.chart.rec;

/** A marker format under the legend key's name; the state is in {@link ShapeRecord}. */
public class FrameRecord extends ShapeRecord {
}
