// Stand-in for the spreadsheet host program's view registry (outside this project): it knows the active view.
package com.tf.cvcalc.view;

/** Knows the host's active view; the stand-in has none. */
public final class ViewRegistry {
  private ViewRegistry() {
  }

  /** @return the active view: null, as no host view is open */
  public static ActiveView getActiveView() {
    return null;
  }
}
