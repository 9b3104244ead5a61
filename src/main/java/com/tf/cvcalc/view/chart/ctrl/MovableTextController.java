/*
 * Text controller for a trendline's equation: the parent must be a TrendlineControl, its equation
 * is the displayed text, and setPosition sizes the box around it.
 */
package com.tf.cvcalc.view.chart.ctrl;

import com.tf.cvcalc.doc.chart.ChartDocument;
import com.tf.cvcalc.view.chart.LinePainter;
import com.tf.cvcalc.view.chart.ctrl.text.TextLayout;
import com.tf.cvcalc.view.chart.ctrl.text.TextParams;

import java.awt.geom.Point2D;

public class MovableTextController extends ChartTextController {

   public MovableTextController(com.tf.cvcalc.doc.chart.ChartModel chart, ChartElement parent) {
      super(chart, parent);
      view = new LinePainter(this);
   }
   
   public void setPosition(Point2D position) {
       TextParams textBox = getTextParams();
       TextLayout textLayout = getTextLayout();
       // Width comes from measuring the text box and height from the layout's largest font size;
       // both need updateTextPanel to have run, since the text box and layout are null before it.
       int titleWidth = textLayout.measureWidth(textBox);
       int titleHeight = textLayout.getMaxFontSize();
       setBounds(position.getX(), position.getY(), titleWidth, titleHeight);
  }

   @Override
   public String getText() {
	   return getTrendline().getEquationText();
   }
   

   public TrendlineControl getTrendline() {
        return (TrendlineControl) getParent();
    }

    @Override
    public byte getType() {
        return 24; 
    }

    
}
