package com.tf.cvcalc.base.format;

/**
 * The workbook's colour palette ({@link ColorPalette}) under the name the view host gives it.
 */
public class TextFormat extends ColorPalette {
}
