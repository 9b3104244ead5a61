/*
 * Holds the layout state for one chart text element: the model's style index, a zoomed copy of it,
 * and the TextParams and TextLayout that painting reads. updateTextPanel must run before
 * getTextParams or getTextLayout return anything, since both are created lazily there and reused
 * afterwards. applyTransform rescales the style index for the zoom, and getTextFormat hands the
 * scaled value to the painter. The text type set by setTextType decides both forced wrapping and
 * the element type that getType reports.
 */
package com.tf.cvcalc.view.chart.ctrl;

import com.tf.cvcalc.base.format.Transform;
import com.tf.cvcalc.doc.chart.ChartDocument;
import com.tf.cvcalc.doc.chart.ChartOptions;
import com.tf.cvcalc.doc.chart.ChartPointModel;
import com.tf.cvcalc.doc.chart.TextLabel;
import com.tf.cvcalc.doc.chart.rec.FontRecord;
import com.tf.cvcalc.view.chart.ChartViewHost;
import com.tf.cvcalc.view.chart.TextRenderer;
import com.tf.cvcalc.view.chart.ctrl.text.TextLayout;
import com.tf.cvcalc.view.chart.ctrl.text.TextParams;
import com.tf.cvcalc.view.chart.ctrl.util.ScalableController;
import com.tf.cvcalc.view.chart.util.ChartUtils;

import java.awt.Rectangle;

public class ChartTextController extends ChartElement implements ScalableController {
	
	private TextParams textBox;
	private TextLayout textLayout;
	
	private byte textType;
	private short styleIndex;
	/** The style index scaled by the zoom; the model's font record keeps the unscaled one. */
	private short zoomedIndex;

	public ChartTextController(com.tf.cvcalc.doc.chart.ChartModel chart, ChartElement parent) {
		super(chart, parent);
		// Reads the style index from the model set by the superclass constructor; the zoomed index
		// equals it until applyTransform runs.
		initState();
		view = new TextRenderer(this);
    }

	private void initState() {
		styleIndex = getTextStyleIndex();
		zoomedIndex = styleIndex;
	}

    public TextParams getTextParams() {
		return textBox;
	}

	public TextLayout getTextLayout() {
		return textLayout;
	}

	public void updateTextPanel() {
		ChartViewHost host = getChart();
		ChartPointModel point = (ChartPointModel) getModel();

		// The layout is built once, from the host's format settings at that moment, and kept for
		// later calls.
		if (textLayout == null) {
			textLayout = new TextLayout(
			    host.getFormatSettings(), host.getFormatCells(), host.getTextFormat());
		}
		
		String text = getText();
		if (textBox == null) {
			textBox = new TextParams(text);
		} else {
			textBox.setText(text);
		}
		textBox.setVerticalAlign((byte) getAnchor());
		textBox.setHorizontalAlign(getTextAlignment());
		textBox.setAngle(getTextRotation());
		// The point's own wrap flag is set first and then overridden for text-box types; reversing
		// the order would let the model turn wrapping off for them.
		textBox.setWrapped(point.isWrapped());
		// Format runs are passed only for TextLabel models; for other models any runs left from an
		// earlier call are cleared.
		textBox.setRuns(point instanceof TextLabel ? ((TextLabel) point).getFormatRuns() : null);

		// these text types are always wrapped
		if (isTextBoxType()) {
			textBox.setWrapped(true);
		}

	}
	
	public final byte getTextAlignment() {
    	return getChartData().getTextFormat().getAlignment();
	}
	
	public final byte getTextOrientation() {
	    return getChartData().getTextFormat().getOrientation();
	}
	
	/** @return the text's rotation in degrees, the angle it is laid out at */
	public final short getTextRotation() {
        return getChartData().getTextFormat().getRotation();
	}
	
	private boolean isTextBoxType() {

		// Types 6, 9, 10 and 11 are text-box types; the default 0 held before setTextType is not.
		switch (getTextType()) {
		case 6:
		case 9:
		case 10:
		case 11:
			return true;
		default:
			return false;
		}
	}

	public String getText() {
		return ChartUtils.getText(this.getChartData(), this.getChart());
	}
	
	public short getTextStyleIndex() {
        return ChartPointModel.getTextStyleIndex(getChartData());
    }

	/** @return the font index the painter lays the text out with */
	public short getTextFormat() {
		return zoomedIndex;
	}

	/** @return true when the text's frame casts a shadow */
	public boolean hasShadow() {
		return getSeriesModel().hasShadow();
	}

	public short getAnchor() {
        return ChartPointModel.getAnchor(getChartData());
    }

    public ChartPointModel getChartData() {
		return (ChartPointModel) getModel();
	}

	public byte getTextType() {
		return textType;
	}
	
	public boolean isVisible() {
		return getSeriesModel().isVisible();
	}
	
	public boolean isEnabled() {
	    return ChartPointModel.isShown(getChartData());
	}
	
	public void setTextType(byte textType) {
		this.textType = textType;
	}
	
	public Rectangle getBounds() {
	    return getBounds2();
	}

    public ChartOptions getSeriesModel() {
        return getChartData().getOptions();
    }
    
    public void applyTransform(Transform transform, float zoom) {
        if (!isEnabled()) {
            return;
        }
        ChartPointModel model = (ChartPointModel) getModel();
        FontRecord fontRecord = model.getFontRecord();
        if (fontRecord != null) {
            // The scaled index is derived from styleIndex, not from the current zoomed value, so
            // repeated zooms do not compound; when disabled or without a font record the previous
            // zoomed index is kept.
            zoomedIndex = transform.apply(getStyleIndex(), zoom);
        }
    }
    
    @Override
    public byte getType() {
        // Type 6 reports 5, types 9 to 11 report 8, and every other type, including the default 0,
        // reports 24.
        byte type = 24;
        switch (getTextType()) {
            case 6: {
                type = 5;
                break;
            }
            case 9:
            case 10:
            case 11: {
                type = 8;
                break;
            }
        }
        return type;
    }
	
	public short getStyleIndex() {
        return styleIndex;
    }
    
    /**
     * Changing the style index does not update the zoomed index; the change takes effect at the
     * next applyTransform.
     */
    public void setStyleIndex(short styleIndex) {
        this.styleIndex = styleIndex;
    }

}
