package com.tf.cvcalc.view.chart.ctrl;

import com.tf.cvcalc.base.format.NumberFormatter;
import com.tf.cvcalc.doc.chart.ChartModel;
import com.tf.cvcalc.doc.chart.PointFormat;
import com.tf.cvcalc.doc.chart.TextLabel;
import com.tf.cvcalc.view.chart.ctrl.data.ChartDataSet;

/**
 * The data labels of a chart group: one DataLabel per point whose format (its own, else its
 * series') shows data labels; a blank point has none. Mode 0 labels carry the point's value,
 * mode 1 (the second label layer) its category name.
 */
public class DataLabelController extends CompositeElement {

  private byte mode;

  public DataLabelController(ChartModel model, ChartElement parent) {
    super(model, parent);
  }

  public byte getMode() {
    return mode;
  }

  public void setMode(byte mode) {
    this.mode = mode;
  }

  @Override
  public void createChildren() {
    disposeChildren();
    ChartSeriesController group = (ChartSeriesController) getParent();
    ChartDataSet data = group.getDataSetValues();
    for (int s = 0; s < group.getSeriesCount(); s++) {
      String[] categories = mode == 1 ? getChart().getTextLines(group.getSeriesAt(s).getIndex(), true) : null;
      for (int p = 0; p < data.getColumnCount(); p++) {
        PointFormat format = group.getPointStyle(s, p);
        Double value = data.getValue(ChartDataSet.KIND_VALUE, s, p);
        if (value == null || format.getDataLabelFormat() == null || !format.getDataLabelFormat().isShown()) {
          continue;
        }
        String text = mode == 1 ? (categories != null && p < categories.length ? categories[p] : "")
            : NumberFormatter.format(value.doubleValue(), false);
        TextLabel font = format.getLabel() != null ? format.getLabel() : getChart().getChart().getDefaultDataLabel();
        DataLabel label = new DataLabel(font, this);
        label.setSeriesIndex(s);
        label.setDataIndex(p);
        label.setText(text);
        addChild(label);
      }
    }
  }

  @Override
  public byte getType() {
    return 110;
  }
}
