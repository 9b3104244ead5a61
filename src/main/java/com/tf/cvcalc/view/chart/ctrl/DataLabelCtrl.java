/*
 * Exposes one chart data label's display settings. The label kind is fixed once from the chart's
 * label settings, and it decides which of the value, flag and cell-index getters return nonzero
 * data. The format and frame lookups fall back from the point label, to the default label, to the
 * series' own label format. The owner sets the data mode, index, series source and shown flag
 * after construction; these steer both the format lookup and the ChartDefaults values from
 * lookupValue. Drawing is delegated to a MarkerRenderer bound to this control.
 */
package com.tf.cvcalc.view.chart.ctrl;

import com.tf.cvcalc.doc.chart.ChartObject;
import com.tf.cvcalc.doc.chart.DataLabelDef;
import com.tf.cvcalc.doc.chart.DataLabelModel;
import com.tf.cvcalc.doc.chart.LabelFormat;
import com.tf.cvcalc.doc.chart.SeriesGroupModel;
import com.tf.cvcalc.doc.chart.constant.DataLabelConstants;
import com.tf.cvcalc.doc.chart.rec.FrameRecord;
import com.tf.cvcalc.doc.chart.rec.LineFormatRecord;
import com.tf.cvcalc.doc.chart.rec.StyleRecord;
import com.tf.cvcalc.doc.chart.rec.TextRecord;
import com.tf.cvcalc.view.chart.MarkerRenderer;
import com.tf.cvcalc.view.chart.ctrl.data.CellIndex;
import com.tf.cvcalc.view.chart.ctrl.data.ShortTriple;
import com.tf.cvcalc.view.chart.ctrl.util.ChartDefaults;

/**
 * Data label control which is contained by <code>DataLabel</code> and represents data label record.
 */
public class DataLabelCtrl extends ChartElement implements DataLabelConstants{
    private byte dataMode = 0;
    private int index = 0;
    private byte seriesSource = 0;
    private boolean shown = false;
    /**
     * Evaluated once, after the ChartElement constructor returns and before the constructor body
     * runs, so getModel and getChart must already work at that point. Nothing reassigns it, so
     * later changes to the label settings are not reflected in the kind.
     */
    private byte kind = mapKind(findKindIndex(), isDefaultLabel());

    public DataLabelCtrl(com.tf.cvcalc.doc.chart.ChartModel model, ChartElement parent) {
        super(model, parent);
        this.view = new MarkerRenderer(this);
    }

    /**
     * Maps a label type code to a kind. -1 (a custom label) gives 3, and 11 gives 2. Codes 2, 3, 5
     * and 9 give 0 when the first label-settings entry is default and 1 otherwise. Every other
     * code gives 0, so code 5 with a non-default entry yields 1 while code 7 yields 0.
     */
    private byte mapKind(byte code, boolean isDef) {
        switch (code) {
            case -1:
                return 3;
            case 2:
            case 3:
            case 5:
            case 9:
                return isDef ? (byte) 0 : (byte) 1;
            case 11:
                return 2;
            default:
                return 0;
        }
    }

    private boolean isDefaultLabel() {
        // Always reads entry 0 of the chart's label settings, whichever series this label belongs
        // to.
        return getChart().getLabelSettings().getEntry(0).isDefault();
    }

    private byte findKindIndex() {
        DataLabelDef ddef = ((DataLabelModel) getModel()).getDefinition();
        short seriesIndex = ddef.getSeriesRef().getSeriesIndex();

        // Stays -1 whenever the definition has a custom label; only without one is the series'
        // label type from the chart settings consulted.
        byte code = -1;
        if (ddef.getCustomLabel() == null) {
            code = getChart().getLabelSettings().getLabelType(seriesIndex);
        }
        return code;
    }

    public byte getKind() {
        return kind;
    }

    /** The width of this key beside a text line: square, twice the line for line keys (kinds 1, 3). */
    public int getKeyWidth(int line) {
        return getKind() == 1 || getKind() == 3 ? 2 * line : getKeyHeight(line);
    }

    /** The height of a key beside a text line: two thirds of the line, at least 4 pixels. */
    public static int getKeyHeight(int line) {
        return Math.max(4, line * 2 / 3);
    }

    private LabelFormat getSeriesLabelFormat() {
        return ((SeriesGroupModel) getChart().getSeriesElement().getModel()).getSeriesModel(((DataLabelModel) getModel()).getDefinition().getSeriesRef()
                .getSeriesIndex()).getLabelFormat();
    }

    /**
     * @return the format record
     */
    public LineFormatRecord getFormatRecord() {
        LineFormatRecord rec = getLabelFormat().getFormat();
        // Falls back to the series' label format only when this label's own format has no line
        // format record; the result is still null when neither has one.
        if (rec == null) {
            LabelFormat seriesFormat = getSeriesLabelFormat();
            rec = (seriesFormat == null ? null : seriesFormat.getFormat());
        }
        return rec;
    }

    public StyleRecord getStyleRecord() {
        return getLabelFormat().getTextStyle();
    }

    public TextRecord getTextRecord() {
        return getLabelFormat().getText();
    }

    /**
     * Data modes 1 and 2 use the point label at this control's own index. Otherwise, series source
     * 2 uses the point label at the parent's data index, which needs the parent to be a DataLabel.
     * Every other case, and any missing point label, falls back to the definition's default label.
     */
    private LabelFormat getLabelFormat() {
        DataLabelDef ddef = ((DataLabelModel) getModel()).getDefinition();
        switch (getDataMode()) {
        	case 1:
        	case 2: {
        		LabelFormat label = ddef.getPointLabel(getIndex());
        		if (label == null) {
        			label = ddef.getDefaultLabel();
        		}
        		return label;        		
        	}
            default:
                if (getSeriesSource() == 2) {
                    LabelFormat label = ddef.getPointLabel(((DataLabel) getParent()).getDataIndex());
                    if (label == null) {
                        label = ddef.getDefaultLabel();
                    }
                    return label;
                    
                } else {
                    return ddef.getDefaultLabel();
                }
        }
    }

    public int getPointCount() {
        return ((DataLabelModel) getModel()).getDefinition().getDataPointCount();
    }

    /**
     * @return the frame record
     */
    public FrameRecord getFrameRecord() {
        FrameRecord rec = getLabelFormat().getFrame();
        // Same fallback as getFormatRecord, applied to the frame record.
        if (rec == null) {
            LabelFormat seriesFormat = getSeriesLabelFormat();
            rec = (seriesFormat == null ? null : seriesFormat.getFrame());
        }
        return rec;
    }

    public short getPrimaryValue() {
        short ret = 0;
        // Only kinds 0 and 2 carry a primary value, the ChartDefaults entry for sub-index 0; kinds
        // 1 and 3 give 0.
        switch (getKind()) {
            case 0:
            case 2:
                ret = lookupValue((byte) 0);
                break;            
            default:
                ret = 0;
        }
        return ret;
    }

    public short getSecondaryValue() {
        short ret = 0;
        // Only kind 1 has a secondary value, the sub-index 1 entry.
        switch (getKind()) {
            case 1:
                ret = lookupValue((byte) 1);
                break;
            default:
                ret = 0;
        }
        return ret;
    }

    public short getDisplayType() {
        return SeriesPatternController.getPatternForIndex(getPointCount());
    }

    public short getFlag() {
        short ret = 0;
        // Kind 3, the kind mapKind gives a custom label, is the only one that sets the flag.
        switch (getKind()) {
            case 3:
                ret = 1;
                break;            
            default:
                ret = 0;
        }
        return ret;
    }

    public CellIndex getLabelData() {
        // Kind 1 yields CellIndex(0, secondary default) and kind 3 yields CellIndex(1, 0); kinds 0
        // and 2 get the no-argument CellIndex.
        switch (getKind()) {
            case 1:
                return new CellIndex((short) 0, lookupValue((byte) 1));
            case 3:
                return new CellIndex((short) 1, 0);
            default:
                return new CellIndex();
        } // switch
    }

    public short getOffset() {
        return 0;
    }

    private short lookupValue(byte sub) {
        int source = getSeriesSource();
        // Series sources other than 0 and 2 ignore this label's index and shown flag, querying
        // ChartDefaults with index -1 and shown true. Sources 0 and 2 pass the label's own index
        // and shown flag. The sub argument selects 0 for the primary and 1 for the secondary
        // value.
        if (source != 0 && source != 2) {
            return (short) ChartDefaults.getDefault(sub, getPointCount(), -1, true);
        } else {
            return (short) ChartDefaults.getDefault(sub, getPointCount(), getIndex(), isShown());
        }
    }

    public short getFontSize() {
        // Patterns 4, 5 and 9 use a fixed 57. Otherwise the point count indexes INDEXED_DEFAULTS, so it
        // must lie within that table.
        short pattern = SeriesPatternController.getPatternForIndex(getPointCount());
        switch (pattern) {
            case 4:
            case 5:
            case 9:
                return 57;

            default:
                return (short) ChartDefaults.INDEXED_DEFAULTS[getPointCount()];
        }
    }

    public short getSecondaryRaw() {
        // Unlike getSecondaryValue, returns the sub-index 1 default for every kind.
        return lookupValue((byte) 1);
    }

    @Override
    public byte getType() {
        return 10;
    }

    /**
     * @return the dataMode
     */
    public byte getDataMode() {
        return dataMode;
    }

    /**
     * @param dataMode the dataMode to set
     */
    public void setDataMode(byte dataMode) {
        this.dataMode = dataMode;
    }

    /**
     * @param index the index to set
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * @return the index
     */
    public int getIndex() {
        return index;
    }

    /**
     * @return the seriesSource
     */
    public byte getSeriesSource() {
        return seriesSource;
    }

    /**
     * @param seriesSource the seriesSource to set
     */
    public void setSeriesSource(byte seriesSource) {
        this.seriesSource = seriesSource;
    }

    /**
     * @return shown
     */
    public boolean isShown() {
        return shown;
    }

    /**
     * @param shown shown
     */
    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public ShortTriple getLabelInfo() {
        // Bundles display type, raw secondary default and font size. The point count feeds all
        // three, so it must also be a valid INDEXED_DEFAULTS index unless the pattern is 4, 5 or
        // 9.
        return new ShortTriple(getDisplayType(), getSecondaryRaw(), getFontSize());
    }

}
