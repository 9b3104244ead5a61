package com.tf.cvcalc.view.chart;

import com.tf.cvcalc.doc.chart.rec.LineFormat;
import com.tf.cvcalc.view.chart.ctrl.ChartData;
import com.tf.cvcalc.view.chart.ctrl.ChartElement;
import com.tf.cvcalc.view.chart.ctrl.ChartTickLabelsView;
import com.tf.cvcalc.view.chart.ctrl.data.CellIndex;
import com.tf.cvcalc.view.chart.ctrl.text.TextParams;
import com.tf.cvcalc.view.chart.ctrl.text.TextRenderer;
import com.tf.cvcalc.view.chart.ctrl.util.GeometryUtil;

import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.ArrayList;

public class DataLabelPainter extends ChartPainter {

    /**
     * This is the mark length before scaling. Kind 3 uses the full length and every other kind
     * uses half of it.
     */
    protected static int markLength = 6;

    public DataLabelPainter(ChartElement c) {
        super(c);
    }

    @Override
    public void renderText(ChartCanvas c) {
        ChartTickLabelsView controller = (ChartTickLabelsView) this.controller;
        if (controller.getAxis().isMinorDrawn()) {
            paintLabels(c, controller);
            paintTickMarks(c, controller);
        }
    }

    private void paintLabels(ChartCanvas c, ChartTickLabelsView controller) {
        ArrayList labels = controller.getLabels();
        TextParams text = controller.getTextView();
        Rectangle[] bounds = controller.getLabelBounds();
        TextRenderer renderer = controller.getTextRenderer();
        int labelCount = labels.size();
        if (text != null) {
            text.setTop(controller.getFontFlags());
        }
        // An axis of a 3D plot with no groups draws no labels. The tick marks are still painted
        // afterwards by renderText.
        if (controller.is3D() && controller.getChart3dParams().isEnabled() && controller.getAxis().getGroupCount() == 0) {
            return;
        }

        // Visibility is checked on every pass. bounds needs an entry for each label, and text and
        // renderer must be non-null whenever there are labels.
        for (int i = 0; controller.isVisible() && i < labelCount; i++) {
            text.setText((String) labels.get(i));
            renderer.render(text, bounds[i]);
            c.drawText(renderer, bounds[i]);
        }
    }

    private void paintTickMarks(ChartCanvas c, ChartTickLabelsView controller) {
        LineFormat format = controller.getChartDoc().getFormats().getSeriesFormat();
        // Outer marks use the outer position and the major ticks, and inner marks use the tick
        // mark kind and the minor ticks. A 3D axis draws stems relative to each point;
        // otherwise caps are drawn at a fixed offset.
        if (controller.hasOuterLabels()) {
            if (controller.is3D()) {
                paintTickStems(c, controller, controller.getLabelPosition(), controller.getMajorTickPoints(), format);
            } else {
                paintTickCaps(c, controller, controller.getLabelPosition(), controller.getMajorTickPoints(), format);
            }
        }
        if (controller.hasInnerLabels()) {
            if (controller.is3D()) {
                paintTickStems(c, controller, controller.getTickMarkKind(), controller.getMinorTickPoints(), format);
            } else {
                paintTickCaps(c, controller, controller.getTickMarkKind(), controller.getMinorTickPoints(), format);
            }
        }
    }

    private void paintTickCaps(ChartCanvas c, ChartTickLabelsView controller, byte kind, ArrayList points, LineFormat format) {
        int ofs = markOffset(c, kind, controller.getAxis().getPlacement());
        // For example, with scale 1.5, kind 3 gives (int) 9.0 = 9 and any other kind gives (int)
        // 4.5 = 4.
        int size = kind == 3 ? (int) (markLength * c.getScale()) : (int) (markLength * c.getScale() / 2.0F);
        double angle;
        boolean radar = controller.getAxis().isRadar();
        // The owner must be a ChartData or this cast throws. segCount is only used when the axis
        // is a radar axis.
        int segCount = ((ChartData) controller.getAxis().getParent().getParent()).getMaxExtent();
        int plotHeight = controller.getAxis().getBounds2().height;
        // Positions other than 0 to 3 draw no caps.
        switch (controller.getAxis().getPlacement()) {
            case 0 :
            case 2 : {
                for (int i = 0; i < points.size(); i++) {
                    // Horizontal.
                    Point2D p = (Point2D) points.get(i);
                    // Only y comes from the point. x runs from the fixed offset, so every cap
                    // lines up at the same x.
                    c.drawLine(ofs, p.getY(), ofs + size, p.getY(), format, new CellIndex());
                    // On a radar axis, each cap is repeated at every remaining spoke angle, in the
                    // same way as the radar radial lines.
                    for (int j = 1; radar && j < segCount; j++) {
                        angle = 360.0 / segCount * j;
                        c.drawLine(GeometryUtil.rotate(angle, new Point2D.Double(ofs, p.getY()), plotHeight), GeometryUtil.rotate(angle,
                                new Point2D.Double(ofs + size, p.getY()), plotHeight), format, new CellIndex());
                    }
                }
                break;
            }
            case 1 :
            case 3 : {
                for (int i = 0; i < points.size(); i++) {
                    // Vertical.
                    Point2D p = (Point2D) points.get(i);
                    c.drawLine(p.getX(), ofs, p.getX(), ofs + size, format, new CellIndex());
                }
                break;
            }
        }
    }

    private void paintTickStems(ChartCanvas c, ChartTickLabelsView controller, byte kind, ArrayList points, LineFormat format) {
        int ofs = markOffset(c, kind, controller.getAxis().getPlacement());
        int size = kind == 3 ? (int) (markLength * c.getScale()) : (int) (markLength * c.getScale() / 2.0F);

        switch (controller.getAxis().getPlacement()) {
            case 0 :
            case 2 : {
                // Horizontal.
                for (int i = 0; i < points.size(); i++) {
                    Point2D p = (Point2D) points.get(i);
                    c.drawLine(p.getX() + ofs, p.getY(), p.getX() + ofs + size, p.getY(), format, new CellIndex());
                }
                break;
            }
            case 1 :
            case 3 :
            // Unlike the caps, position 4 is drawn here as vertical.
            case 4 : {
                for (int i = 0; i < points.size(); i++) {
                    // Vertical.
                    Point2D p = (Point2D) points.get(i);
                    c.drawLine(p.getX(), p.getY() + ofs, p.getX(), p.getY() + ofs + size, format, new CellIndex());
                }
                break;
            }
        }
    }

    // For these kind and position pairs the mark starts half a mark width before the axis.
    private int markOffset(ChartCanvas c, byte kind, byte pos) {
        if (kind == 3 || kind == 1 && pos == 2 || kind == 2
                && pos == 0 || kind == 1 && pos == 1 || kind == 2
                && pos == 3) {
            // With scale 1 this returns -3. A kind 3 mark, which is 6 long, is then centred on the
            // axis, and a half mark, which is 3 long, ends exactly at the axis.
            return -(int) (markLength * c.getScale() / 2.0F);
        }
        return 0;
    }

}
