// Stand-in for the spreadsheet's common debug library (outside this project): the debug output the chart view writes.
package com.tf.common.debug;

/** Writes debug dumps to standard output. */
public class DebugLog {
  public static void print(String text) {
    System.out.print(text);
  }

  public static void println(String text) {
    System.out.println(text);
  }
}
