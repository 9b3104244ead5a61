/*
 * Builds the label children of an axis item whose parent is an ItemCtrl: one DataLabelControl per
 * visible series, category or value range. Each label gets a label mode number that findItemById
 * later looks up. createChildren picks series or category labels from the parent's kind, and
 * createValueRangeLabels is a separate entry point that acts only for kind 2. The category pass,
 * and the series pass when the axis is not reversed, finish with createLastLabel, which appends
 * labels numbered after the existing children.
 */
package com.tf.cvcalc.view.chart.ctrl;

import com.tf.cvcalc.base.format.NumberFormatter;
import com.tf.cvcalc.doc.FormatContext;
import com.tf.cvcalc.doc.chart.AxisModel;
import com.tf.cvcalc.doc.chart.ChartDocument;
import com.tf.cvcalc.doc.chart.ChartDocument2;
import com.tf.cvcalc.doc.chart.ChartSeries;
import com.tf.cvcalc.doc.chart.SeriesEntry;
import com.tf.cvcalc.doc.chart.SeriesValues;
import com.tf.cvcalc.doc.chart.ValueCell;
import com.tf.cvcalc.view.chart.util.ChartUtils;

import java.util.ArrayList;

public class AxisLabelController extends CompositeElement {
	
	public AxisLabelController(ChartDocument chart, ChartElement parent) {
		super(chart, parent);
	}
	
	@Override
	public void createChildren() {
		disposeChildren();
		// The parent must be an ItemCtrl; kind 0 yields series labels, kind 1 category labels, and
		// any other kind leaves the controller empty.
		ItemCtrl axisItem = (ItemCtrl)getParent();
		switch (axisItem.getKind()) {
	        case 0: {
	            createSeriesLabels();
	            break;
	        }
        	case 1: {
	    		createCategoryLabels();
        		break;
        	}
        	default:
        		break;
		}
	}

	public void createValueRangeLabels() {
		// Only kind 2 items get range labels; for other kinds the call returns before the existing
		// children are disposed.
		if (((ItemCtrl)getParent()).getKind() != 2) {
            return;
        }
		
		disposeChildren();
		com.tf.cvcalc.view.chart.ctrl.ChartDataController controller = getChart().getController();
		
        FormatContext formatContext = getChart().getSheet().getFormatContext();
		AxisElement valueAxis = controller.getAxisGroups().getGroup(0).getAxis((byte) 1);
		double min = valueAxis.getMin();
		// max is raised to at least one major unit. Example: min 0, max 100, majorUnit 25 gives
		// border 25 and a starting labelNumber of 100/25 - 1 = 3, so the loop emits bands 75 to
		// 100 as 3, 50 to 75 as 2, 25 to 50 as 1 and 0 to 25 as 0.
		double max = Math.max(valueAxis.getMax(), valueAxis.getMajorUnit());
		double majorUnit = valueAxis.getMajorUnit();
		double border = min + majorUnit;
		
		int labelNumber = (int)(Math.abs(max - min) / majorUnit) - 1;
		double lower;
		String labelStr;
        // All range labels share the first series' values; only the number given to each
        // SeriesEntry differs.
        SeriesValues values = ((ChartDocument2)controller.getModel()).getSeriesValues(0);
        for (double upper = max; upper >= border; upper -= majorUnit) {
			lower = upper - majorUnit;
        	labelStr = formatRange(formatContext, lower, upper);
			DataLabelControl labelControl = createItem(labelNumber, new SeriesEntry((ChartDocument2) getModel(), labelNumber, values), labelStr);
			addChild(labelControl);
			labelControl.createChildren();
			labelNumber--;
		}
	}
	
	private String formatRange(FormatContext formatContext, double start, double end) {
		// Each end is formatted on its own and the two are joined with a hyphen, lower end first.
		String firstStr = NumberFormatter.format(start, false);
		String secondStr = NumberFormatter.format(end, false);
		StringBuffer buffer = new StringBuffer(firstStr);
		buffer.append("-");
		buffer.append(secondStr);
		
		return buffer.toString();
	}

    private void createCategoryLabels() {
        ChartDocument2 chart = (ChartDocument2) getModel();
        // With no series the method returns before createLastLabel, so no labels are built at all.
        if (chart.getSeriesValuesCount() == 0) {
        	return;
        }
        
        SeriesValues values = chart.getSeriesValues(0);
        // The category count comes from the first series' range, not from the text lines; a
        // missing text line falls back to an empty label.
        short categoryCount = values.getRange().getCount(); 
        String[] labels = getChart().getTextLines(0, true);
        
        int number = 0;
        SeriesEntry seriesEntry;
        DataLabelControl labelControl;
        String labelStr;
        // Blank cells are skipped without using a number, so label modes stay contiguous while the
        // SeriesEntry keeps the original category index.
        for (int index = 0; index < categoryCount; index++) {
        	if (isBlank(values, index)) {
        		continue;
        	}
        	if ((labels == null) || labels.length - 1 < index) {
        		 labelStr = "";
        	} else {
        		labelStr = labels[index];
        	}
            seriesEntry = new SeriesEntry(chart, index, values);
            labelControl = createItem(number++, seriesEntry, labelStr);
            addChild(labelControl);
            labelControl.createChildren();
        }
        
        createLastLabel();
    }
	
	private void createSeriesLabels() {
        ChartDocument2 chart = (ChartDocument2) getModel();
        ArrayList valueList = chart.getSeriesList();
		SeriesValues values;
		SeriesEntry seriesEntry;
		DataLabelControl labelControl;
        int seriesCount = valueList.size();
        int mode = 0;
        // When reversed, series are visited from last to first but modes still count up from 0, so
        // mode 0 belongs to the last non-blank series.
        if (isReversed()) {
            for (int index = seriesCount - 1; index >= 0; index--) {
                values = (SeriesValues) valueList.get(index);
                if (!isBlank(values, -1)) {
                    seriesEntry = new SeriesEntry(chart, index, values);
                    labelControl = createItem(mode++, seriesEntry, getLabelText(index));
                    addChild(labelControl);
                    labelControl.createChildren();
                }
            }
        } else {
            for (int index = 0; index < seriesCount; index++) {
                values = (SeriesValues) valueList.get(index);
				if (!isBlank(values, -1)) {
                    seriesEntry = new SeriesEntry(chart, index, values);
                    labelControl = createItem(mode++, seriesEntry, getLabelText(index));
                    addChild(labelControl);
                    labelControl.createChildren();
				}
			}
		}
        // Trailing labels are added only when the parent axis is not reversed.
        if (!((ItemCtrl) getParent()).isReversedAxis()) {
		    createLastLabel();
        }
	}

    public boolean isReversed() {
        AxisModel yAxis = ((ChartDocument2)getModel()).getChartSeries(0).getAxis(0);
        // True when exactly one of reversed and crossed holds on the first chart series' axis 0;
        // with both set the order stays forward.
        return yAxis.isReversed() ^ yAxis.isCrossed();
    }

	private boolean isBlank(SeriesValues values, int index) {
        ValueCell cell = values.getCell(index);
        // A missing cell does not count as blank; only an existing cell with an empty value does.
        return cell != null && cell.getValue().isEmpty();
    }
	
	private void createLastLabel() {
        ChartDocument2 chart = (ChartDocument2) getModel();
        ArrayList valueList = chart.getCategoryList();
        SeriesValues values;
        SeriesEntry seriesEntry;
        DataLabelControl labelControl;
        int categoryCount = valueList.size();
        String labelText;
        ChartSeries series = chart.getChartSeries(0);
        // Nothing is appended when the first chart series is hidden or has no axis of type 1.
        if (series.isHidden() || series.findAxis((byte) 1) == null) {
            return;
        }
        // Numbering continues after the existing children so these modes do not collide with
        // earlier ones; after three labels the first appended one gets mode 3.
        int number = getChildCount();
        for (int index = 0; index < categoryCount; index++) {
            values = (SeriesValues) valueList.get(index);
            if (isBlank(values, -1)) {
                continue;
            }
            // Here the entry index is the label number, not the category index.
            seriesEntry = new SeriesEntry(chart, number, values);
            labelText = getLabelFor(values);
            labelControl = createItem(number++, seriesEntry, labelText);
            addChild(labelControl);
            labelControl.createChildren();
        }
    }
    
    private DataLabelControl createItem(int mode, SeriesEntry entry, String text) {
        // The item is only configured here; callers add it as a child and then call createChildren
        // on it.
        DataLabelControl item = new DataLabelControl(entry, this);
        item.setLabelMode(mode);
        item.setText(text);
        return item;
    }

    private String getLabelText(int index) {
        return getChart().getSeriesName(index, true);
    }
    
    private String getLabelFor(SeriesValues values) {
        // Uses the title text when present, otherwise the formatted value at the last position of
        // the value range.
        int valueCount = values.getValueRange().getSize();
        int index = valueCount - 1;
        String labelValue;
        
        if (values.getTitle() != null) {
            labelValue = values.getTitle().getText();
        } else {
            labelValue = ChartUtils.formatValue(this.getChart(), values, index);
        }
        return labelValue;
    }
    
    /**
     * Returns the first child whose label mode equals mode, or null.
     */
    public DataLabelControl findItemById(int mode) {
        int count = getChildCount();
        DataLabelControl item;
        for (int i = 0; i < count; i++) {
            item = (DataLabelControl) getChild(i);
            if (item.getLabelMode() == mode) {
                return item;
            }
        }
        
        return null;
    }
    
    @Override
    public byte getType() {
        return 107;
    }

}
