package com.tf.cvcalc.view.chart.ctrl.util;

/**
 * The automatic colours of series and points: palette indices 24 to 31 are the chart fill
 * colours and 32 to 39 the chart line colours, used in turn.
 */
public final class ChartDefaults {

  /** Kind of colour: a line (and a marker); any other kind is a fill. */
  public static final byte LINE = 1;

  /** The automatic line colour by series number (marker colours of line series). */
  public static final int[] INDEXED_DEFAULTS = new int[256];

  static {
    // Filled once when the class loads. The point is -1 and byPoint is false, so entry i is 32 + i
    // mod 8, the line colour of series i.
    for (int i = 0; i < INDEXED_DEFAULTS.length; i++) {
      INDEXED_DEFAULTS[i] = getDefault(LINE, i, -1, false);
    }
  }

  private ChartDefaults() {
  }

  /**
   * Returns the automatic colour index of a series or, when byPoint is set, of one of its points
   * (vary colours). Example: a fill for series 9 gives 24 + 1 = 25.
   */
  public static int getDefault(byte kind, int series, int point, boolean byPoint) {
    int n = byPoint && point >= 0 ? point : series;
    int base = kind == LINE ? 32 : 24;
    // floorMod keeps negative numbers in 0 to 7, so series -1 gives base + 7.
    return base + Math.floorMod(n, 8);
  }
}
