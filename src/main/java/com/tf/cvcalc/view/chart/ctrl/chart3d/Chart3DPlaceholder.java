/*
 * An empty class with no fields, constructors beyond the default, or methods.
 */
package com.tf.cvcalc.view.chart.ctrl.chart3d;

public class Chart3DPlaceholder {
	// empty
}
