package com.tf.cvcalc.doc.chart;

/**
 * Turns the alignment types of chart text (1 left/top, 2 centre, 3 right/bottom, 4 justified) into
 * the text painter's alignments (1 left/top, 2 centre, 3 right/bottom); justified text is drawn
 * from the left or the top, any other type centred.
 */
public final class ChartTextAlign {
  private ChartTextAlign() {
  }

  public static int toHorizontalAlign(byte type) {
    return toAlign(type);
  }

  public static int toVerticalAlign(byte type) {
    return toAlign(type);
  }

  private static int toAlign(byte type) {
    // Example: 4 gives 1, 1 and 3 pass through, and 2, 0 or 5 give 2. Both directions share this
    // one mapping.
    return type == 4 ? 1 : type == 1 || type == 3 ? type : 2;
  }
}
