// Stand-in for the spreadsheet's common debug library (outside this project): only the flag the chart view reads.
package com.tf.common.debug;

/** Global debug switch: when on, swallowed exceptions print their stack traces. */
public final class DebugConfig {
  /** Set with -Dcvcalc.debug=true. */
  public static boolean enabled = Boolean.getBoolean("cvcalc.debug");

  private DebugConfig() {
  }
}
