package com.tf.cvcalc.base.text;

/**
 * A {@link TextRun} as text labels store them.
 */
public class FormatRun extends TextRun {
  public FormatRun(short position, short formatIndex) {
    // The position and font index follow the same rules as in TextRun.
    super(position, formatIndex);
  }
}
