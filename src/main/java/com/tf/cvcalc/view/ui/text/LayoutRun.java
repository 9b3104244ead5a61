package com.tf.cvcalc.view.ui.text;

/**
 * The part of a laid-out line set in one font of the workbook's font table.
 */
public class LayoutRun {
  private final float fontSize;

  LayoutRun(float fontSize) {
    this.fontSize = fontSize;
  }

  /** @return the font size in whole points */
  public int getFontSize() {
    // Rounds half up, so a size of 10.5 points reads as 11.
    return Math.round(fontSize);
  }
}
