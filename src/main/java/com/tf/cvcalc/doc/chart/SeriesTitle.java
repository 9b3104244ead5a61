package com.tf.cvcalc.doc.chart;

import com.tf.cvcalc.doc.chart.rec.ChartDataFormat;
import com.tf.cvcalc.doc.chart.rec.LineFormat;
import com.tf.cvcalc.doc.chart.rec.StyleRecord;

/**
 * The frame of an element (chart area, plot area, title, legend): its area, the style beside the
 * area and its border line. The state is in {@link FrameFormat}; {@link ChartOptions} extends it.
 */
public interface SeriesTitle {

  /** @return the area format, null for no fill */
  ChartDataFormat getAreaFormat();

  /** @return the style record handed to the canvas with the area */
  StyleRecord getFillEffect();

  /** @return the border line, null for none */
  LineFormat getLineFormat();
}
