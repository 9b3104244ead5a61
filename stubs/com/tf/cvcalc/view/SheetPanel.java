// Stand-in for the spreadsheet host program's sheet pane (outside this project): a pane holds the chart components it shows.
package com.tf.cvcalc.view;

import com.tf.cvcalc.doc.ChartSource;
import com.tf.cvcalc.view.chart.ChartComponent;

import java.awt.Component;

import javax.swing.JComponent;

/** One pane of a sheet view; the charts it shows are its child components. */
public class SheetPanel extends JComponent {

  /** Returns the component of this pane that shows the chart, or null. */
  public ChartComponent findChartView(ChartSource chart) {
    for (Component c : getComponents())
      if (c instanceof ChartComponent && (Object) ((ChartComponent) c).getChart() == chart)
        return (ChartComponent) c;
    return null;
  }
}
