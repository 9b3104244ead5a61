package com.tf.cvcalc.base.format;

/**
 * Scales fonts of the font table; see {@link FormatCache#zoomFont}.
 */
public interface FormatTemplate {
  /** @return the index of font {@code fontIndex} scaled by zoom */
  short apply(short fontIndex, float zoom);
}
