// Stand-in for the spreadsheet host program's view registry (outside this project): it knows the active view.
package com.tf.cvcalc.view;

/** Holds the host's active view. */
public final class ViewRegistry {
  private static ActiveView active;

  private ViewRegistry() {
  }

  /** @return the active view, or null when there is none */
  public static ActiveView getActiveView() {
    return active;
  }

  public static void setActiveView(ActiveView view) {
    active = view;
  }
}
