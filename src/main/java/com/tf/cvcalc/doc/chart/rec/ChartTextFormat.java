package com.tf.cvcalc.doc.chart.rec;

/**
 * The style record handed to the canvas beside a fill (the fill's effect), implemented by
 * {@link StyleRecord}; {@link PaintRecord} and {@link AxisRecord} are its other names. No fill
 * effect (gradient, picture) is modelled: the canvas draws the plain fill of the area format.
 */
public interface ChartTextFormat extends java.io.Serializable {
}
