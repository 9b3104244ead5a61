package com.tf.cvcalc.base.format;

/**
 * The workbook's font table ({@link FormatCache}) as the view host hands it out.
 */
public class FormatSettings extends FormatCache {
}
