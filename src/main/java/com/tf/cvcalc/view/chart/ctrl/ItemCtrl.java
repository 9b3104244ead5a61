package com.tf.cvcalc.view.chart.ctrl;

import com.tf.cvcalc.base.format.Transform;
import com.tf.cvcalc.doc.chart.AxisModel;
import com.tf.cvcalc.doc.chart.ChartDocument;
import com.tf.cvcalc.doc.chart.ChartDocument2;
import com.tf.cvcalc.doc.chart.ChartPointModel;
import com.tf.cvcalc.doc.chart.ChartRoot;
import com.tf.cvcalc.doc.chart.FormattedModel;
import com.tf.cvcalc.view.chart.ChartDataRenderer;
import com.tf.cvcalc.view.chart.ctrl.util.ScalableController;
import com.tf.cvcalc.view.chart.util.ChartUtils;

import java.awt.Rectangle;
import java.util.ArrayList;

/**
 * Axis element with a single AxisLabelController child, whose position is held in index.
 */
public class ItemCtrl extends CompositeElement implements ScalableController {

    /**
     * -1 until build adds the label controller, and reset to -1 by onLayout. getSubController
     * relies on a build having run since then.
     */
    protected int index = -1;
    
    private byte kind = 0;
    
    private boolean autoScale = true;
    
    private boolean flag;
    
    /** Whether the entries get a key; under a data table its model decides. */
    private boolean keyed = true;

    /**
     * Field initializers run after the superclass constructor, so the model is already available
     * here.
     */
    private short styleIndex = getDefaultFontSize();

    /** The entry font scaled by the zoom; the legend's font record keeps the unscaled one. */
    private short textFont = styleIndex;

	public ItemCtrl(com.tf.cvcalc.doc.chart.ChartModel chart, ChartElement parent) {
		super(chart, parent);
		
		view = new ChartDataRenderer(this);
	}
    
	@Override
	public void createChildren() {
		disposeChildren();
        // The kind must be set before the label controller is built, because its build switches on
        // this kind.
        computeKind();
        AxisLabelController values = new AxisLabelController(getChartDocument(), this);
        values.createChildren();
		index = addChild(values);
	}
	
    /**
     * Kind and flag are left unchanged under a ChartTableCtrl parent. The flag is true for kind 2,
     * or for kind 1 with an automatic scale.
     */
    private void computeKind() {
        byte kind;
        
        if (!(getParent() instanceof ChartTableCtrl)) {
            ChartDocument2 model = (ChartDocument2) getParent().getModel();
            AxisModel axis = model.getAxisModel();
            kind = computeKind(model.getSeriesList(), model.getCategoryList(), axis);
            setKind(kind);
            setFlag((kind == 1 && axis.getScale().isAuto()) || (kind == 2));
        }
    }
    
    private byte computeKind(ArrayList series, ArrayList categories, AxisModel axis) {
        return ChartUtils.getLegendKind(getChart(), axis, series.size(),
                                                                categories.size() > 0);
    }

    public AxisLabelController getSubController() {
        return (AxisLabelController) getChild(index);
    }

    public byte getKind() {
        return kind;
    }

    public void setKind(byte kind) {
        this.kind = kind;
    }

    public boolean isAutoScale() {
        return autoScale;
    }

    public void setAutoScale(boolean autoScale) {
        this.autoScale = autoScale;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    /** Under a data table: whether its rows show legend keys. */
    public void setTableMode(boolean keyed) {
        this.keyed = keyed;
    }

    public boolean isLabelEnabled() {
        return keyed;
    }

    /** True when the entries go by point (categories), so each key is a point's. */
    public boolean isLabelShown() {
        return kind == 1;
    }

    /** The font index of the entry text, scaled by the zoom. */
    public short getTextFont() {
        return textFont;
    }

    /** The colour index: 0 (automatic), since the text engine takes the colour from the font. */
    public short getTextColor() {
        return 0;
    }

    /** Entry text is laid out horizontally. */
    public short getTextRotation() {
        return 0;
    }

    public short getStyleIndex() {
        return styleIndex;
    }

    public void setStyleIndex(short styleIndex) {
        this.styleIndex = styleIndex;
    }

    private ChartRoot getChartRef() {
        return (ChartRoot) getModel();
    }
    
    private ChartDocument2 getChartDocument() {
        return getChartRef().getChartDocument();
    }
    
    private ChartPointModel getTextModel() {
    	return getChartDocument().getTextModel();
    }
    
    public short getDefaultFontSize() {
    	return getChartRef().getDefaultFontSize();
    }
    
    public short getMinValue() {
    	return getChartRef().getMinValue();
    }
    
    public short getAxisIndex() {
    	return getChartRef().getAxisIndex(getTextModel());
    }
    
    public boolean isLogScale() {
        return getChartRef().isLogScale();
    }
    
    public boolean isReversedAxis() {
        return getChartRef().isReversedAxis();
    }
    
    public boolean isCrossing() {
        return getChartRef().isCrossing();
    }
    
    public boolean isEnabled() {
        return getChartRef().isVisible();
    }
    
    public byte getMode() {
        return getChartRef().getMode();
    }
    
    /**
     * True when the item has a frame format, so its area is cleared before the frame is drawn.
     */
    public boolean isOpaque() {
        return ((FormattedModel) getModel()).getFrameFormat() != null;
    }

    @Override
    public Rectangle getClipBounds() {
        return getBounds2();
    }
    
    /**
     * Acts only when enabled and a font record exists. Scaling starts from the stored size, so
     * repeated calls do not compound.
     */
    public void applyTransform(Transform transform, float typeScale) {
        if (isEnabled() && getChartRef().hasFontRecord()) {
            textFont = transform.apply(getStyleIndex(), typeScale);
        }
    }

    @Override
    public byte getType() {
        return 4;
    }
    
    /**
     * Forgets the child position until the next build.
     */
    @Override
    public void onLayout() {
        index = -1;
    }


}
