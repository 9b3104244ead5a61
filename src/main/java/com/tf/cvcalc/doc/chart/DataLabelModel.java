package com.tf.cvcalc.doc.chart;

/** A series entry as a legend key sees it; the state is in {@link SeriesEntry}. */
public interface DataLabelModel {

  /**
   * SeriesEntry builds a new def on every call, so results cannot be compared by identity.
   */
  DataLabelDef getDefinition();
}
