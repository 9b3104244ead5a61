/*
 * A data label whose text is stored on the controller instead of being read from the model, with
 * optional custom bounds and a key item. When custom bounds are on, createLabel builds a
 * DataLabelCtrl key for the point or the series and allocates the rectangle that getBounds returns
 * and setTextBounds fills.
 */
package com.tf.cvcalc.view.chart.ctrl;

import com.tf.cvcalc.doc.chart.ChartDocument;
import com.tf.cvcalc.doc.chart.ChartGroup;
import com.tf.cvcalc.doc.chart.ChartPointModel;
import com.tf.cvcalc.doc.chart.SeriesEntry;
import com.tf.cvcalc.doc.chart.SeriesValues;
import com.tf.cvcalc.view.chart.RichTextRenderer;
import com.tf.cvcalc.view.chart.util.ChartUtils;

import java.awt.Rectangle;

public class DataLabel extends ChartTextController {
    
    private DataLabelCtrl labelItem;
    
    private Rectangle bounds;
    private int seriesIndex;
    private int dataIndex;
    private boolean customBounds;
    
    private String text;
    
    public DataLabel(com.tf.cvcalc.doc.chart.ChartModel chart, ChartElement parent) {
        super(chart, parent);
        view = new RichTextRenderer(this);
    }
    
    public void createLabel() {
        // Without custom bounds no key or rectangle is made, and getBounds falls back to
        // getBounds2.
        if (!isCustomBounds()) {
            return;
        }
        int index;
        // The grandparent must be a ChartSeriesController; in point mode the key is tied to the
        // data index, otherwise to the series index.
        ChartSeriesController group = (ChartSeriesController) getParent().getParent();
        if (group.isPointMode()) {
            index = getDataIndex();
        } else {
            index = getSeriesIndex();
        }
        // The values always come from the series at seriesIndex, even when the key index is a data
        // index.
        SeriesValues values = group.getSeriesAt(getSeriesIndex()).getValues();
        SeriesEntry entry = new SeriesEntry(getChart().getChart(), index, values);
        labelItem = new DataLabelCtrl(entry, this);
        labelItem.setIndex(index);
        labelItem.setShown(group.isPointMode());
        labelItem.setSeriesSource((byte) 2);
        // Points at or past the split index of a split group get data mode 4; all others take the
        // group's legend kind.
        if (!group.isSplit() || getDataIndex() < group.getSplitIndex()) {
            labelItem.setDataMode(ChartUtils.getLegendKind(this.getChart(), (ChartGroup) group.getModel(),
                    group.getSeriesCount(), false));
        } else {
            labelItem.setDataMode((byte) 4);
        }
        // The rectangle is created only here, so setTextBounds must be preceded by createLabel with
        // custom bounds.
        bounds = new Rectangle();
    }
    
    @Override
    public String getText() {
        return text;
    }
    
    public void setText(String text) {
        this.text = text;
    }
    
    public int getDataIndex() {
        return dataIndex;
    }

    public void setDataIndex(int dataIndex) {
        this.dataIndex = dataIndex;
    }

    public int getSeriesIndex() {
        return seriesIndex;
    }

    public void setSeriesIndex(int seriesIndex) {
        this.seriesIndex = seriesIndex;
    }
    
    public byte getPosition() {
    	return ((ChartPointModel)getModel()).getPosition();
    }    

    public boolean isCustomBounds() {
        return customBounds;
    }
    
    @Override
    public Rectangle getBounds() {
        // In custom mode the rectangle exists only after createLabel, so custom bounds must be
        // switched on and createLabel run before this returns a rectangle.
        if (isCustomBounds()) {
            return bounds;
        } else {
            return getBounds2();
        }
    }

    @Override
    public byte getType() {
        return 24;
    }

    public DataLabelCtrl getKey() {
        return labelItem;
    }

    public void setKey(DataLabelCtrl labelItem) {
        this.labelItem = labelItem;
    }

    public void setTextBounds(Rectangle bounds) {
        this.bounds.setBounds(bounds);
    }

    public void setCustomBounds(boolean customBounds) {
        this.customBounds = customBounds;
    }

}
