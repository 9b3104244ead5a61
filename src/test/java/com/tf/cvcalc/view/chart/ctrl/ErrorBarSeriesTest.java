package com.tf.cvcalc.view.chart.ctrl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.cvcalc.doc.chart.rec.ErrorBarFormat;
import com.tf.cvcalc.view.chart.ctrl.layout.AxisLayout;
import org.junit.jupiter.api.Test;

/** Error bars of the series of a real chart (ErrorBarSeries under SeriesListController). */
class ErrorBarSeriesTest {

  /** The column chart's +y and -y error bars of one type over the values. */
  private static ChartSeriesController bars(int type, double value, short count, double... y) {
    return TrendlineControlTest.chart("column", r -> {
      for (byte direction = 3; direction <= 4; direction++) {
        ErrorBarFormat f = new ErrorBarFormat(direction, (byte) type, value);
        f.setCount(count);
        r.addErrorBars(f);
      }
    }, y);
  }

  /** Checks the lowest end of the -y bars and the highest end of the +y bars. */
  private static void assertEnds(ChartSeriesController s, double low, double high) {
    ErrorBarSeries up = (ErrorBarSeries) s.getSecondaryPlot().getChild(0);
    assertEquals(up, ((ErrorBarSeries) s.getSecondaryPlot().getChild(1)).getPairedSeries());
    assertEquals(high, up.getMaxValue((byte) 0), 1e-4);
    assertEquals(low, up.getPairedSeries().getMinValue((byte) 0), 1e-4);
  }

  @Test
  void percentage() {
    assertEnds(bars(1, 10, (short) 1, 50), 45, 55);
  }

  @Test
  void fixedValue() {
    assertEnds(bars(2, 1, (short) 1, 50), 49, 51);
  }

  @Test
  void standardDeviationFromTheMeanWidensTheAxis() {
    ChartSeriesController s = bars(3, 1, (short) 1, 2, 4, 6);
    assertEnds(s, 2, 6);
    s = bars(3, 3, (short) 1, 2, 4, 6);
    assertEquals(-2, s.getMinValue((byte) 0), 1e-9);
    AxisElement y = ((ChartData) s.getParent().getParent()).getAxis((byte) 1);
    AxisLayout.create(y);
    assertTrue(y.getMin() <= -2 && y.getMax() >= 10);
  }

  @Test
  void customOnTheFirstPoints() {
    assertEnds(bars(4, 15, (short) 2, 10, 20, 30), -5, 35);
  }

  @Test
  void standardError() {
    // sqrt((3^2 + 4^2) / ((2 - 1) * 2)) = 3.5355
    assertEnds(bars(5, 1, (short) 1, 3, 4), 3 - 3.5355, 4 + 3.5355);
  }
}
