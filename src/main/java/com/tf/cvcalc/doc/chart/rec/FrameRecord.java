package com.tf.cvcalc.doc.chart.rec;

import java.awt.Color;

/** A marker format under the legend key's name; the state is in {@link ShapeRecord}. */
public class FrameRecord extends ShapeRecord {

  /** An automatic marker. */
  public FrameRecord() {
  }

  /** A fixed marker; see {@link ShapeRecord#ShapeRecord(short, int, Color, Color)}. */
  public FrameRecord(short markerType, int size, Color foreground, Color background) {
    super(markerType, size, foreground, background);
  }
}
