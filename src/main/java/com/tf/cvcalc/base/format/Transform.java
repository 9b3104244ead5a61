package com.tf.cvcalc.base.format;

/**
 * The workbook's font table ({@link FormatCache}) as chart elements scale their fonts with it.
 */
public class Transform extends FormatSettings {
  /** @return the index of font {@code fontIndex} scaled by zoom; see {@link #zoomFont} */
  public short apply(short fontIndex, float zoom) {
    // Scaled fonts are added to this same table, so the returned index is valid here.
    return zoomFont(fontIndex, zoom);
  }
}
