package com.tf.cvcalc.doc.chart;

import com.tf.cvcalc.doc.chart.rec.ChartDataFormat;
import com.tf.cvcalc.doc.chart.rec.DataLabelFormatRecord;
import com.tf.cvcalc.doc.chart.rec.SeriesFormat;

/** The formats of a point as its line connector reads them; the state is in {@link PointFormat}. */
public interface DataFormatModel {

  /** @return the data labels, null when the point shows none */
  DataLabelFormatRecord getDataLabelFormat();

  /** @return the line */
  SeriesFormat getLabelProperties();

  /** @return the frame of the data label, null without one */
  FrameFormat getBorder();

  /** @return the area */
  ChartDataFormat getLabelFormat();
}
