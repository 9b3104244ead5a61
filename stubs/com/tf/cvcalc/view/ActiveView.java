// Stand-in for the spreadsheet host program's active view (outside this project): the view that has the focus.
package com.tf.cvcalc.view;

import javax.swing.JComponent;

/** The view the user works in; it sits in the host's frame. */
public class ActiveView extends JComponent {
}
