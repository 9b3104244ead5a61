// Stand-in for the spreadsheet's common debug library (outside this project): the same log under its other name.
package com.tf.common.debug;

/** {@link DebugLog} under the name some callers use. */
public class DebugLogger extends DebugLog {
}
