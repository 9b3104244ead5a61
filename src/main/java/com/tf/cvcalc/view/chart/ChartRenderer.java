package com.tf.cvcalc.view.chart;

import com.tf.cvcalc.view.chart.ctrl.ChartElement;
import com.tf.cvcalc.view.chart.ctrl.CompositeElement;

import java.awt.Rectangle;
import java.awt.Shape;
import java.util.ArrayList;

/**
 * Paints a composite element: its label, then every child that is not skipped, then its text and value, clipped to the element's clip
 * bounds when it has them.
 */
public class ChartRenderer extends ChartPainter {

    public ChartRenderer(ChartElement c) {
        super(c);
    }

    @Override
    public void paint(ChartCanvas c) {
        renderLabel(c);
        CompositeElement controller = (CompositeElement) this.controller;
        ArrayList children = controller.getChildren();
        int size = children.size();
        ChartElement child = null;
        // The saved clip is restored only when a clip was actually applied below.
        Shape oldClip = c.getClip();
        Rectangle clipRegion = controller.getClipBounds();
        if (clipRegion != null) {
            c.clipRect(clipRegion.x, clipRegion.y, clipRegion.width, clipRegion.height);
        }

        for (int i = 0; i < size; i++) {
            child = (ChartElement) children.get(i);
            if (!controller.isSkippable(child)) {
                // Each child is drawn offset by X2/Y2. The offset is undone after every child so
                // the offsets don't add up.
                c.translate(controller.getX(), controller.getY());
                child.draw(c);
                c.translate(-controller.getX(), -controller.getY());
            }
        }

        // Text and value come after the children, so they are drawn over them and inside the same
        // clip.
        renderText(c);
        renderValue(c);
        if (clipRegion != null) {
            c.setClip(oldClip);
        }
    }

}
