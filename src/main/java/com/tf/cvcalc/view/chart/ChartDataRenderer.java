/*
 * Draws the frame area of a chart item. When the item's parent is a data table, it draws only if a
 * frame format exists, and it uses a fresh, non-automatic line format that is swapped in for the
 * draw. Otherwise it clears the bounds if the item is opaque and draws with the frame exactly as
 * stored, even when the frame is null.
 */
package com.tf.cvcalc.view.chart;

import com.tf.cvcalc.doc.chart.FormattedModel;
import com.tf.cvcalc.doc.chart.FrameFormat;
import com.tf.cvcalc.doc.chart.rec.LineFormat;
import com.tf.cvcalc.view.chart.ctrl.ChartElement;
import com.tf.cvcalc.view.chart.ctrl.ChartTableCtrl;
import com.tf.cvcalc.view.chart.ctrl.ItemCtrl;
import com.tf.cvcalc.view.chart.ctrl.data.DataPoint;

public class ChartDataRenderer extends ChartRenderer {

	public ChartDataRenderer(ChartElement ce) {
		super(ce);
	}

	@Override
	public void renderLabel(ChartCanvas canvas) {
		ItemCtrl itm = (ItemCtrl) controller;
		FrameFormat frame = ((FormattedModel) itm.getModel()).getFrameFormat();
        if(itm.getParent() instanceof ChartTableCtrl){
            DataPoint dp = new DataPoint(0,57);
    		
        	// A table item with no frame format draws nothing at all. The other branch passes the
        	// frame to drawArea even when it is null.
        	if(frame != null){
                   // draw with a temporary line format, then restore the original one
                   LineFormat line = frame.getLineFormat();
                   frame.setLineFormat(new LineFormat());
                   frame.getLineFormat().setAuto(false);
                   canvas.drawArea(itm.getBounds2(), frame, false, false, dp);
                   // The frame belongs to the item's model, so the original line format must be
                   // put back. Otherwise later drawing and the document would keep the temporary
                   // one.
                   frame.setLineFormat(line);
        	}
        }else{
        	DataPoint dp = new DataPoint(0,39);
            if(itm.isOpaque())
            	canvas.clearArea(itm.getBounds2());
    		canvas.drawArea(itm.getBounds2(), frame, false, false, dp);
           
        }

	}

}
