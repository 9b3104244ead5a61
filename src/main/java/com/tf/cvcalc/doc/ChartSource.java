package com.tf.cvcalc.doc;

/**
 * A chart that lives on a sheet; the sheet's panes find its views by it.
 */
public interface ChartSource {
}
