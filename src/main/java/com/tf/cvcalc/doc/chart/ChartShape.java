package com.tf.cvcalc.doc.chart;

import com.tf.cvcalc.doc.chart.rec.ChartDataFormat;
import com.tf.cvcalc.doc.chart.rec.LineFormat;
import com.tf.cvcalc.doc.chart.rec.StyleRecord;

/** The formats of a data point as its shape painter reads them; the state is in {@link PointFormat}. */
public interface ChartShape {

  /**
   * The area record; ChartRecord.getSeriesRecord and DataFormatModel.getLabelFormat return the
   * same object.
   */
  ChartDataFormat getDataFormat();

  LineFormat getSeriesFormat();

  StyleRecord getTextFormat();
}
