/*
 * Renders a chart's data table from its ChartTableCtrl. renderText draws the header texts, then
 * the cell texts, then the border and grid lines that the table's title, axis and border flags
 * call for. All lines use the frame's line format, which is null when the table has no frame. The
 * text helpers move the plot-bounds rectangle from cell to cell by overwriting its x and y and
 * read its width and height as the cell size. renderBody marks six selection points of the table,
 * with the canvas shifted by the table's absolute position.
 */
package com.tf.cvcalc.view.chart;

import java.awt.Rectangle;

import com.tf.cvcalc.doc.chart.FrameFormat;
import com.tf.cvcalc.doc.chart.rec.LineFormat;
import com.tf.cvcalc.doc.chart.util.ChartPrintContext;
import com.tf.cvcalc.view.chart.ctrl.ChartElement;
import com.tf.cvcalc.view.chart.ctrl.ChartTableCtrl;
import com.tf.cvcalc.view.chart.ctrl.data.CellIndex;
import com.tf.cvcalc.view.chart.ctrl.text.TextParams;
import com.tf.cvcalc.view.chart.ctrl.text.TextRenderer;

public class DataTableRenderer extends ChartRenderer {

    public DataTableRenderer(ChartElement ce) {
        super(ce);
    }

    @Override
    public void renderText(ChartCanvas canvas) {

        ChartTableCtrl table = (ChartTableCtrl) controller;

        FrameFormat frame = table.getFrameFormat();
        LineFormat spLine = null;

        if (frame != null) {
            spLine = frame.getLineFormat();
        }

        String[][] labels = table.getCellTexts();
        String[] headers = table.getHeaderTexts();
        // For each cell, this flag chooses wrapping and vertical alignment in drawLabel. It must
        // be at least as large as the label grid, or the indexing in drawLabelGrid fails.
        boolean[][] cellRowSpaned = table.getCellVisible();

        Rectangle dataBound = table.getPlotBounds();
        Rectangle valueBound = table.getValueBounds();
        Rectangle headerBound = table.getLabelBounds();
        Rectangle legendBound = table.getLegendBounds();

        TextParams textStyle = table.getTextStyle();
        TextRenderer textRenderer = table.getTextRenderer();

        // Headers are drawn before the grid because both helpers overwrite the x and y of the same
        // dataBound rectangle.
        drawLabelRow(canvas, table, headers, dataBound, headerBound, textStyle, textRenderer);
        drawLabelGrid(canvas, table, labels, cellRowSpaned, dataBound, valueBound, textStyle, textRenderer);

        if (table.hasTitle()) {
            drawBorder(canvas, table.getBounds2(), spLine, new CellIndex(), legendBound, valueBound);
        }

        if (table.hasAxis()) {
            drawVerticalGridLines(canvas, table.getColumnCount(), spLine, new CellIndex(), headerBound, valueBound);
        }

        if (table.hasBorder()) {
            // The table's left x is the start x of each line.
            drawHorizontalGridLines(canvas, table.getBounds2().x, labels, spLine, new CellIndex(), valueBound, dataBound);
        }

    }

    private void drawLabelRow(ChartCanvas canvas, ChartTableCtrl table, String[] headers, Rectangle r, Rectangle headerBound,
            TextParams textStyle, TextRenderer textRenderer) {

        table.getPlotBounds().y = table.getLabelBounds().y;
        for (int i = 0; headers != null && i < headers.length; i++) {

            // Header i starts at headerBound.x + i * cell width. For example, with headerBound.x
            // 10 and width 40, header 2 starts at x 90.
            r.x = headerBound.x + r.width * i;
            drawLabel(canvas, headers[i], r, false, textStyle, textRenderer);
        }
    }

    private void drawLabelGrid(ChartCanvas canvas, ChartTableCtrl table, String[][] labels, boolean[][] rowSpanedCells, Rectangle r,
            Rectangle valueBound, TextParams textStyle, TextRenderer textRenderer) {

        for (int j = 0; labels != null && j < labels.length; j++) {
            // Row j starts at valueBound.y + j * cell height. For example, with valueBound.y 100
            // and height 20, row 3 starts at y 160. A null row is skipped.
            r.y = valueBound.y + j * r.height;

            for (int i = 0; labels[j] != null && i < labels[j].length; i++) {
                boolean spaning = rowSpanedCells[j][i];
                r.x = valueBound.x + i * r.width;
                drawLabel(canvas, labels[j][i], r, spaning, textStyle, textRenderer);
            }
        }
    }

    private void drawLabel(ChartCanvas canvas, String label, Rectangle r, boolean isRowSpaned, TextParams textStyle, TextRenderer textRenderer) {
        // The same TextParams is reused for every cell. Wrapping and alignment are therefore set
        // on each call so that one cell's setting does not carry over to the next.
        textStyle.setWrapped(isRowSpaned);
        if (isRowSpaned)
            textStyle.setVerticalAlign((byte) 1);
        else
            textStyle.setVerticalAlign((byte) 2);
        textStyle.setText(label);
        // The text is laid out into r first, and then drawn. The canvas draws the layout the
        // renderer has just built.
        textRenderer.render(textStyle, r);
        canvas.drawText(textRenderer, r);
    }

    private void drawBorder(ChartCanvas canvas, Rectangle tableBound, LineFormat spLine, CellIndex sc, Rectangle legendBound, Rectangle valueBound) {

        // top line
        canvas.drawLine(tableBound.x + legendBound.width, tableBound.y, valueBound.x + valueBound.width, tableBound.y, spLine, sc);

        // A horizontal line at the legend's top runs from the table's left edge to the right edge
        // of the values.
        canvas.drawLine(tableBound.x, legendBound.y, valueBound.x + valueBound.width, legendBound.y, spLine, sc);

        // bottom line
        canvas.drawLine(tableBound.x, tableBound.y + tableBound.height, valueBound.x + valueBound.width, tableBound.y + tableBound.height, spLine, sc);

        // one line on the center left
        canvas.drawLine(legendBound.x, legendBound.y, tableBound.x, tableBound.y + tableBound.height, spLine, sc);

        // A full-height vertical line sits at the legend column's right edge and separates it from
        // the value cells.
        canvas.drawLine(tableBound.x + legendBound.width, tableBound.y, tableBound.x + legendBound.width, tableBound.y + tableBound.height, spLine, sc);

        // one line on the right most
        canvas.drawLine(valueBound.x + valueBound.width, tableBound.y, valueBound.x + valueBound.width, tableBound.y + tableBound.height, spLine, sc);

    }

    private void drawVerticalGridLines(ChartCanvas canvas, int count, LineFormat spLine, CellIndex sc, Rectangle headerBound,
            Rectangle valueBound) {

        // The header width is split into count equal float columns, and only the count − 1 inner
        // lines are drawn. For example, width 300 and count 4 give lines at x + 75, 150 and 225. A
        // count of 0 or 1 draws nothing.
        float cellWidth = (float) headerBound.width / count;
        float curX = 0;

        for (int i = 1; i < count; i++) {
            curX = headerBound.x + cellWidth * i;
            // Each line runs from the header top down to the bottom of the value area.
            canvas.drawLine(curX, headerBound.y, curX, valueBound.y + valueBound.height, spLine, sc);
        }
    }

    private void drawHorizontalGridLines(ChartCanvas canvas, int startX, String[][] labels, LineFormat spLine, CellIndex sc, Rectangle valueBound,
            Rectangle dataBound) {

        int vcount = labels.length;
        float cellHeight = dataBound.height;
        double pixelOffset = 0.4;
        int curY = 0;

        for (int i = 1; i < vcount; i++) {
            // The row step adds 0.4 to the cell height and the total is cut to an int. With y 100
            // and height 20, lines fall at 120 (120.4), 140 (140.8) and 161 (161.2), so the added
            // part builds up row by row.
            curY = (int) (valueBound.y + (cellHeight + pixelOffset) * i);
            canvas.drawLine(startX, curY, valueBound.x + valueBound.width, curY, spLine, sc);
        }

    }

    /**
     * Marks the selection points of the data table.
     * 
     * @param canvas
     * @param gc
     */
    @Override
    public void renderBody(ChartCanvas canvas, ChartPrintContext gc) {
        ChartTableCtrl table = (ChartTableCtrl) controller;
        Rectangle b = table.getBounds2();

        Rectangle valueBound = table.getValueBounds();
        Rectangle labelBound = table.getLabelBounds();
        Rectangle dataBound = table.getItemBounds();
        int xOffset = table.getAbsoluteX();
        int yOffset = table.getAbsoluteY();
        // The canvas is shifted to the table's absolute position for the marks, and the shift is
        // undone at the end so that later drawing on the canvas is not moved.
        canvas.translate(xOffset, yOffset);

        canvas.markPoint(b.x + dataBound.x, b.y + dataBound.y);
        canvas.markPoint(b.x + dataBound.x, b.y + b.height);
        canvas.markPoint(labelBound.x, labelBound.y);
        canvas.markPoint(b.x + dataBound.x + dataBound.width, b.y + dataBound.y);
        canvas.markPoint(labelBound.x + labelBound.width, labelBound.y);
        canvas.markPoint(valueBound.x + valueBound.width, b.y + b.height);
        canvas.translate(-xOffset, -yOffset);

    }

}
