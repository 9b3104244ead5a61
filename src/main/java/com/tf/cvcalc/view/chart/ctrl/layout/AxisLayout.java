package com.tf.cvcalc.view.chart.ctrl.layout;

import com.tf.cvcalc.doc.chart.AxisModel;
import com.tf.cvcalc.doc.chart.rec.AxisExtRecord;
import com.tf.cvcalc.doc.chart.rec.ValueRangeRecord;
import com.tf.cvcalc.view.chart.ctrl.AxisElement;
import com.tf.cvcalc.view.chart.ctrl.ChartData;
import com.tf.cvcalc.view.chart.ctrl.ChartSeriesController;
import com.tf.cvcalc.view.chart.ctrl.MarkerListController;
import com.tf.cvcalc.view.chart.ctrl.TrendlineControl;
import com.tf.cvcalc.view.chart.ctrl.data.ChartDataSet;
import com.tf.cvcalc.view.chart.ctrl.util.AxisDateUtil;

/**
 * The scale of one axis. {@link #create} works out min, max, major and minor unit (and, on
 * category and date axes, the label and tick intervals and time units) and writes them into the
 * AxisElement; {@link #normalize} then places a value along the axis. Log axes keep their bounds
 * and units as powers of ten, date axes as day serials, category axes as category numbers
 * (1 the first).
 */
public class AxisLayout {

  /** Span of days above which a date axis steps by months, and by years. */
  private static final double MONTH_SPAN = 90;
  private static final double YEAR_SPAN = 3 * 365;

  private final AxisElement axis;

  private AxisLayout(AxisElement axis) {
    this.axis = axis;
  }

  /** Computes the scale of the axis from its group's data and the model's fixed values. */
  public static AxisLayout create(AxisElement axis) {
    AxisLayout layout = new AxisLayout(axis);
    // The axis must sit two levels below its ChartData (axis, then axis group, then ChartData).
    ChartData data = (ChartData) axis.getParent().getParent();
    if (axis.hasTimeScale()) {
      layout.dateScale(data);
    } else if (axis.getAxisType() == 2 || (axis.getAxisType() == 0 && !isValueAxis(axis))) {
      layout.categoryScale(axis.getAxisType() == 2 ? new int[] {1, data.getTotalExtent()} : forecastExtent(data),
          axis.getAxisType() == 0 && data.getChartGroup().isBarOffset());
    } else {
      layout.valueScale(data);
    }
    return layout;
  }

  /**
   * The first and last category (1 and the category count), widened to those a trendline's
   * backward and forward forecasts reach.
   */
  private static int[] forecastExtent(ChartData data) {
    int[] range = {1, data.getMaxExtent()};
    for (int i = 0; i < data.getSeriesList().getChildCount(); i++) {
      MarkerListController lines = ((ChartSeriesController) data.getSeriesList().getChild(i)).getTertiaryPlot();
      for (int j = 0; j < lines.getChildCount(); j++) {
        TrendlineControl line = (TrendlineControl) lines.getChild(j);
        // Forecasts are floored and ceiled to whole categories: one reaching back to 0.4 widens
        // the start to 0. The range only ever grows.
        range[0] = (int) Math.min(range[0], Math.floor(line.getMin((byte) 1)));
        range[1] = (int) Math.max(range[1], Math.ceil(line.getMax((byte) 1)));
      }
    }
    return range;
  }

  /**
   * The position of v along the axis: 0 at min, 1 at max, flipped on a reversed axis. A log axis
   * measures log10(v) against its exponent bounds.
   */
  public double normalize(double v) {
    // On a log axis, Math.log10 gives -Infinity for 0 and NaN for negative values.
    return position(axis.isCustomScale() ? Math.log10(v) : v);
  }

  /** As {@link #normalize}, for a value on the axis' own scale (an exponent on a log axis). */
  public double position(double value) {
    // With min 0 and max 50, the value 10 gives 0.2, or 0.8 on a reversed axis.
    double n = (value - axis.getMin()) / (axis.getMax() - axis.getMin());
    return axis.isReversed() ? 1 - n : n;
  }

  /** Half a slot when the points sit between the axis' tick marks, else 0. */
  public double getOffset() {
    return axis.isCrossBetween() ? 0.5 : 0;
  }

  private static boolean isValueAxis(AxisElement axis) {
    return ((AxisModel) axis.getModel()).getValueRangeRecord() != null;
  }

  /**
   * Categories (or series) from the first to the last of the range, with one more slot when they
   * sit between tick marks (as columns and bars always do).
   */
  private void categoryScale(int[] range, boolean barOffset) {
    axis.setMin(range[0]);
    // The axis is at least one slot wide: 5 categories between tick marks run from 1 to 6.
    axis.setMax(Math.max(range[0] + 1, range[1] + (axis.isCrossBetween() || barOffset ? 1 : 0)));
    axis.setMajorUnit(1);
    axis.setMinorUnit(0.5);
    axis.setMajorTickMark((short) 1);
    axis.setMinorTickMark((short) 1);
  }

  /**
   * Round bounds around the data: 0 is taken in unless all values lie far from it (the nearest
   * is more than 5/6 of the farthest), a twentieth of the span is added at a bound that is not 0,
   * and the bounds are whole major units of 1, 2 or 5 times a power of ten, with 4 to 10 of them
   * across the axis. Percent-stacked axes run to 100. Fixed values of the model win.
   */
  private void valueScale(ChartData data) {
    // A type 0 value axis reads x values (kind 1); the others read y values (kind 0).
    byte kind = (byte) (axis.getAxisType() == 0 ? 1 : 0);
    double lo = data.getMin(kind);
    double hi = data.getMax(kind);
    // A missing end takes the other end; with both missing the data range is 0 to 1.
    lo = Double.isFinite(lo) ? lo : hi;
    hi = Double.isFinite(hi) ? hi : lo;
    if (!Double.isFinite(lo)) {
      lo = 0;
      hi = 1;
    }
    ValueRangeRecord fixed = ((AxisModel) axis.getModel()).getValueRangeRecord();
    if (axis.isCustomScale()) {
      // Values 3 to 250 give exponents 0 to 3, with major and minor units of 1.
      lo = lo > 0 ? lo : minPositive(data, kind);
      double top = hi > 0 ? Math.ceil(Math.log10(hi)) : 1;
      double bottom = lo > 0 ? Math.floor(Math.log10(lo)) : top - 1;
      apply(fixed, bottom, Math.max(top, bottom + 1), 1, 1);
      return;
    }
    if (axis.getAxisType() == 1 && data.isPercent()) {
      apply(fixed, lo < 0 ? -100 : 0, hi > 0 ? 100 : 0, 0, 0);
      return;
    }
    // Values 90 to 100 keep 90, since 90 > 83.3; values 50 to 100 start at 0.
    if (lo >= 0 && (lo <= hi * 5 / 6 || lo == hi)) {
      lo = 0;
    } else if (hi <= 0 && (hi >= lo * 5 / 6 || lo == hi)) {
      hi = 0;
    }
    if (lo == hi) {
      // A single value, 0 included, still gets a span of 1.
      hi = lo + 1;
    }
    double pad = (hi - lo) / 20;
    // For 90 to 100 the pad is 0.5, giving 89.5 to 100.5; the major unit roundUnit(1.1) = 2 then
    // rounds this to 88 to 102.
    apply(fixed, lo == 0 ? 0 : lo - pad, hi == 0 ? 0 : hi + pad, 0, 0);
  }

  /** The smallest positive value (kind 0) or x (kind 1) of the axis group's series; 0 without one. */
  private static double minPositive(ChartData data, byte kind) {
    double min = Double.POSITIVE_INFINITY;
    for (int i = 0; i < data.getSeriesList().getChildCount(); i++) {
      ChartDataSet set = ((ChartSeriesController) data.getSeriesList().getChild(i)).getDataSetValues();
      for (int s = 0; s < set.getRowCount(); s++) {
        for (int p = 0; p < set.getColumnCount(); p++) {
          Double v = set.getValue(kind, s, p);
          min = v != null && v > 0 ? Math.min(min, v) : min;
        }
      }
    }
    return Double.isFinite(min) ? min : 0;
  }

  /**
   * Writes the bounds and units, each taken from the model where fixed there; unit 0 means a
   * round unit for the span. Automatic bounds are moved out to whole major units.
   */
  private void apply(ValueRangeRecord fixed, double lo, double hi, double major, double minor) {
    boolean autoMin = fixed == null || fixed.isAutoMin();
    boolean autoMax = fixed == null || fixed.isAutoMax();
    double min = autoMin ? lo : fixed.getMin();
    double max = autoMax ? hi : fixed.getMax();
    if (fixed != null && !fixed.isAutoMajor()) {
      major = fixed.getMajorUnit();
    } else if (major == 0) {
      major = roundUnit((max - min) / 10);
    }
    if (autoMin) {
      // The 1e-9 tolerance stops a bound already on a unit from moving a unit out through rounding
      // error.
      min = Math.floor(min / major + 1e-9) * major;
    }
    if (autoMax) {
      max = Math.ceil(max / major - 1e-9) * major;
    }
    // If the bounds collapse, the automatic side moves one major unit away from the other.
    if (max <= min) {
      max = autoMax ? min + major : max;
      min = autoMax ? min : max - major;
    }
    if (fixed != null && !fixed.isAutoMinor()) {
      minor = fixed.getMinorUnit();
    } else if (minor == 0) {
      // The automatic minor unit is a fifth of the major one.
      minor = major / 5;
    }
    axis.setMin(min);
    axis.setMax(max);
    axis.setMajorUnit(major);
    axis.setMinorUnit(minor);
  }

  /** The smallest of 1, 2 and 5 times a power of ten that is at least x (1 for x <= 0). */
  static double roundUnit(double x) {
    if (!(x > 0)) {
      return 1;
    }
    double power = Math.pow(10, Math.floor(Math.log10(x)));
    double m = x / power;
    // For example, 0.3 gives 0.5, 1.1 gives 2, 7 gives 10, and 1.0000000001 stays 1.
    return (m <= 1 + 1e-9 ? 1 : m <= 2 ? 2 : m <= 5 ? 5 : 10) * power;
  }

  /**
   * Day serials from the first date, floored to the major time unit, to the last (one day more
   * when the points sit between tick marks). The major unit steps by days over spans up to
   * 90 days, by months up to three years, else by years, unless the model fixes it.
   */
  private void dateScale(ChartData data) {
    AxisExtRecord ext = ((AxisModel) axis.getModel()).getTimeScale();
    double lo = data.getMin((byte) 1);
    double hi = data.getMax((byte) 1);
    // Missing dates make the axis start at day 1.
    if (!Double.isFinite(lo) || !Double.isFinite(hi)) {
      lo = 1;
      hi = 1;
    }
    double span = hi - lo;
    short unit = span > YEAR_SPAN ? AxisExtRecord.YEARS : span > MONTH_SPAN ? AxisExtRecord.MONTHS : AxisExtRecord.DAYS;
    // Spans are counted in average years of 365.25 days and months of 30.44 days.
    double count = unit == AxisExtRecord.YEARS ? span / 365.25 : unit == AxisExtRecord.MONTHS ? span / 30.44 : span;
    // A span of 400 days counts in months: 13.1 months / 10 rounds up to a major unit of 2. The
    // unit is never below 1.
    double major = Math.max(1, roundUnit(count / 10));
    // A fixed major unit brings its own time unit, which replaces the chosen one.
    if (ext.getMajorUnit() > 0) {
      unit = ext.getMajorTimeUnit();
      major = ext.getMajorUnit();
    }
    short minorUnit = unit;
    double minor = 1;
    if (ext.getMinorUnit() > 0) {
      minorUnit = ext.getMinorTimeUnit();
      minor = ext.getMinorUnit();
    }
    double min = AxisDateUtil.floorToUnit(lo, unit, axis.getChart().isDate1904());
    axis.setMin(min);
    // With min 45000 and hi 45000.7 the max is 45000, or 45001 between tick marks; it is always at
    // least min + 1.
    axis.setMax(Math.max(min + 1, Math.floor(hi) + (axis.isCrossBetween() ? 1 : 0)));
    axis.setMajorUnit(major);
    axis.setMinorUnit(minor);
    axis.setMajorTimeUnit(unit);
    axis.setMinorTimeUnit(minorUnit);
    axis.setBaseTimeUnit(AxisExtRecord.DAYS);
    axis.setMajorTickMark((short) 1);
    axis.setMinorTickMark((short) 1);
  }
}
