package com.tf.cvcalc.base.format;

/**
 * {@link DateSerials} under the name the gridlines use.
 */
public class DateConverter extends DateSerials {
}
