package com.tf.cvcalc.doc;

/**
 * What formatting a cell value needs from its workbook: the date system.
 */
public interface FormatContext {
  /** @return true when date serials count from 1904-01-01, false for the 1900 system */
  boolean isDate1904();
}
