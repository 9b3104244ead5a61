package com.tf.cvcalc.doc.chart;

import com.tf.cvcalc.doc.chart.rec.FrameRecord;
import com.tf.cvcalc.doc.chart.rec.LineFormatRecord;
import com.tf.cvcalc.doc.chart.rec.StyleRecord;
import com.tf.cvcalc.doc.chart.rec.TextRecord;

/** The formats of a series or point as its legend key reads them; the state is in {@link PointFormat}. */
public interface LabelFormat {

  /**
   * The series or point line, the same object PointFormat returns from getLineFormat.
   */
  LineFormatRecord getFormat();

  StyleRecord getTextStyle();

  TextRecord getText();

  /** @return the marker */
  FrameRecord getFrame();
}
