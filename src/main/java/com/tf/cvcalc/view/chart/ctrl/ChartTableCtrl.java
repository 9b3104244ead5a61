/*
 * Controls a chart's data table. It owns one item child whose entries hold the series keys and
 * names, measures the table from those entries' fonts and texts, and lays out a header row of
 * categories over one value row per series. measure must run before layoutCells, because layout
 * reuses the line height that measure stores. layoutCells fills the header and cell texts that the
 * DataTableRenderer view reads through the getters. Value texts are formatted with the number
 * format found for each series and category in a ChartContext.
 */
package com.tf.cvcalc.view.chart.ctrl;

import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.doc.chart.ChartModel;
import com.tf.cvcalc.doc.chart.ChartTableModel;
import com.tf.cvcalc.doc.chart.FrameFormat;
import com.tf.cvcalc.doc.chart.ItemModel;
import com.tf.cvcalc.doc.chart.SeriesEntry;
import com.tf.cvcalc.doc.chart.rec.LineFormat;
import com.tf.cvcalc.view.chart.ChartCanvas;
import com.tf.cvcalc.view.chart.ChartContext;
import com.tf.cvcalc.view.chart.DataTableRenderer;
import com.tf.cvcalc.view.chart.ctrl.text.TextParams;
import com.tf.cvcalc.view.chart.ctrl.text.TextRenderer;
import java.awt.Rectangle;

public class ChartTableCtrl extends CompositeElement {
    /**
     * One row per series entry and one column per category. layoutCells fills it, using an empty
     * string where a value is missing.
     */
    public String[][] cellTexts;
    public boolean[][] cellVisible;
    /**
     * Scratch rectangle that getClipBounds fills and returns, so callers get the same object on
     * every call.
     */
    public Rectangle hitBounds;
    public Rectangle labelBounds;
    public Rectangle legendBounds;
    /**
     * The first header cell: it starts at the value area's left edge and is one column's even
     * share of that area's width.
     */
    public Rectangle plotBounds;
    public String[] headerTexts;
    public TextParams textStyle;
    public TextRenderer textRenderer;
    public Rectangle valueBounds;
    /** Room around a key and its name, in pixels. */
    private static final int PAD = 4;
    /** The text line and the key column's width that {@link #measure} found. */
    private int lineHeight;
    private int keyWidth;

    public ChartTableCtrl(ChartModel model, ChartElement parent) {
        super(model, parent);
        // The rectangles are made once here, so layout only changes their fields and never swaps
        // the objects the renderer may hold.
        this.labelBounds = new Rectangle();
        this.valueBounds = new Rectangle();
        this.legendBounds = new Rectangle();
        this.plotBounds = new Rectangle();
        this.hitBounds = new Rectangle();
        this.view = new DataTableRenderer(this);
    }

    @Override
    public void createChildren() {
        disposeChildren();
        // The item is the only child, at index 0, which getChartItem relies on. Its table mode
        // comes from the model's data-table flag.
        ItemCtrl itemCtrl = new ItemCtrl(((ChartTableModel) getModel()).getItemModel(), this);
        itemCtrl.setTableMode(hasDataTable());
        addChild(itemCtrl);
        itemCtrl.createChildren();
        // The renderer and style are created once, on first use. Later rebuilds only refresh the
        // font, color and rotation from the item.
        updateTextRenderers();
    }

    private void updateTextRenderers() {
        if (this.textRenderer == null) {
            this.textRenderer = getChart().createTextRenderer();
        }
        if (this.textStyle == null) {
            this.textStyle = new TextParams("");
        }
        this.textStyle.update(getChartItem().getTextFont(), getChartItem().getTextColor(), (byte) 2, (byte) 2,
                getChartItem().getTextRotation(), true);
    }

    /**
     * Children are tried from last to first, with coordinates moved into this table's frame. The
     * table itself answers only for the header and value areas, in parent coordinates; the key
     * column is left to the children.
     */
    @Override
    public ChartElement hitTest(int x, int y) {
        int count = this.children.size();
        ChartElement hit = null;
        ChartElement foundHit = null;
        for (int i = count - 1; i >= 0; i--) {
            ChartElement child = (ChartElement) this.children.get(i);
            if (!isSkippable(child)) {
                hit = child.hitTest(x - getBounds2().x, y - getBounds2().y);
                if (hit != null) {
                    return hit;
                }
            }
        }
        if (this.labelBounds.contains(x, y) || this.valueBounds.contains(x, y)) {
            return this;
        }
        return null;
    }

    public boolean hasDataLabel() {
        // Looks only at series 0's first axis. True when that axis exists and is shown.
        ChartData data = ((SeriesCtrl) getParent()).getSeries(0);
        return data.getAxis((byte) 0) != null && data.getAxis((byte) 0).isShown();
    }

    public Rectangle getLabelBounds() {
        return this.labelBounds;
    }

    public Rectangle getValueBounds() {
        return this.valueBounds;
    }

    public Rectangle getPlotBounds() {
        return this.plotBounds;
    }

    public Rectangle getLegendBounds() {
        return this.legendBounds;
    }

    public String[][] getCellTexts() {
        return this.cellTexts;
    }

    public String[] getHeaderTexts() {
        return this.headerTexts;
    }

    /** The number of value columns, one per header text. */
    public int getColumnCount() {
        return this.headerTexts == null ? 0 : this.headerTexts.length;
    }

    /**
     * Measures the table: a row is a text line high with a pad; the key column fits the widest
     * series name with its key.
     *
     * @return the table's height: a header row and a row per series
     */
    public int measure(ChartCanvas canvas) {
        AxisLabelController entries = getChartItem().getSubController();
        // The line height starts from the item font and grows to the tallest entry font, rounded
        // up to whole pixels.
        int line = (int) Math.ceil(canvas.getTextHeight(null, getChartItem().getTextFont(), true, false));
        for (int i = 0; i < entries.getChildCount(); i++) {
            short fontSize = ((DataLabelControl) entries.getChild(i)).computeFontSize();
            line = Math.max(line, (int) Math.ceil(canvas.getTextHeight(null, fontSize, true, false)));
        }
        this.lineHeight = line;
        this.keyWidth = 0;
        for (int i = 0; i < entries.getChildCount(); i++) {
            DataLabelControl entry = (DataLabelControl) entries.getChild(i);
            int textWidth = canvas.getTextWidth(entry.computeFontSize(), entry.getText());
            // Each entry needs three pads, its key sized to the line, and its text. For example, a
            // key 20 wide and text 60 wide need 12 + 20 + 60 = 92.
            this.keyWidth = Math.max(this.keyWidth, 3 * PAD + entry.getKeyWidth(line) + textWidth);
        }
        // For example, three series with a line of 14 give (3 + 1) * (14 + 4) = 72 pixels.
        return (entries.getChildCount() + 1) * (line + PAD);
    }

    /** @return the least width of the key column, as {@link #measure} found it */
    public int getKeyWidth() {
        return this.keyWidth;
    }

    /**
     * Lays the measured table out in its bounds: a key column of the given width at the left, a
     * header row of the categories over one column per category, then a row per series: its key
     * and name in the key column (the item's entries, relative to this table), and its values,
     * each in its cell's number format. The rectangles are in the parent's pixels, as the bounds.
     */
    public void layoutCells(int keyColumn) {
        Rectangle b = getBounds2();
        int row = this.lineHeight + PAD;
        AxisLabelController entries = getChartItem().getSubController();
        int rows = entries.getChildCount();
        String[] categories = getChart().getTextLines(0, true);
        // With no categories there are zero columns, so every row is empty and the header cell
        // width is 0 rather than a division by zero.
        this.headerTexts = categories == null ? new String[0] : categories;
        int cols = this.headerTexts.length;
        ChartContext context = new ChartContext(getChart());
        this.cellTexts = new String[rows][cols];
        this.cellVisible = new boolean[rows][cols];
        for (int j = 0; j < rows; j++) {
            // The series index comes from each entry's model, so rows follow the entry order, not
            // series order.
            int series = ((SeriesEntry) entries.getChild(j).getModel()).getIndex();
            Double[] values = getChart().getValues(series);
            for (int i = 0; i < cols; i++) {
                // A null values array, or one shorter than the category count, leaves the extra
                // cells blank.
                Double v = values == null || i >= values.length ? null : values[i];
                this.cellTexts[j][i] = v == null ? "" : formatValue(context, resolveIndex(context, series, i), v);
            }
        }
        // Example: bounds at 10,20 and 300 wide, key column 80, row 18, two series. The header is
        // 90,20,220x18, the values 90,38,220x36 and the key column 10,38,80x36.
        this.labelBounds.setBounds(b.x + keyColumn, b.y, b.width - keyColumn, row);
        this.valueBounds.setBounds(b.x + keyColumn, b.y + row, b.width - keyColumn, rows * row);
        this.legendBounds.setBounds(b.x, b.y + row, keyColumn, rows * row);
        this.plotBounds.setBounds(this.labelBounds.x, b.y, cols == 0 ? 0 : this.labelBounds.width / cols, row);
        // The item and its entries are placed relative to this table, not in the parent's frame:
        // the item starts one row down and the entries at its origin.
        getChartItem().setBounds(0, row, keyColumn, rows * row);
        entries.setBounds(0, 0, keyColumn, rows * row);
        // Each entry gets a full row of the key column, plus the line height for lining up its key
        // and text.
        for (int j = 0; j < rows; j++) {
            ((DataLabelControl) entries.getChild(j)).place(0, j * row, keyColumn, row, this.lineHeight);
        }
    }

    public boolean[][] getCellVisible() {
        return this.cellVisible;
    }

    public TextRenderer getTextRenderer() {
        return this.textRenderer;
    }

    public TextParams getTextStyle() {
        return this.textStyle;
    }

    public String formatValue(ChartContext context, int formatIndex, double value) {
        // The format index must exist in the context's number format list.
        CellFormat nf = context.getNumberFormats().getFormat(formatIndex);
        boolean date1904 = context.isDate1904();
        // The workbook's 1904 date setting is passed to the formatter, so date serials turn into
        // the same dates as in the sheet.
        return new String(context.getFormatter().format(nf.getPattern(), value, date1904));
    }

    public int resolveIndex(ChartContext context, int series, int category) {
        // Turns a category position into a number format index, using the position of that series'
        // value range in the context.
        return context.indexOf(context.getSeriesData().getSeries(series).getValues().getRange(), category);
    }

    public int getLayoutIndex() {
        return getChart().getSheet().getLayoutIndex();
    }

    private ChartTableModel getChartDoc() {
        return (ChartTableModel) getModel();
    }

    public ItemCtrl getChartItem() {
        // Valid only after createChildren has put the item at index 0.
        return (ItemCtrl) getChild(0);
    }

    public Rectangle getItemBounds() {
        return getChartItem().getBounds2();
    }

    public int getSeriesIndex() {
        // Returns the axis type of the first group in the parent's series list. The parent must be
        // a SeriesCtrl.
        return ((SeriesCtrl) getParent()).getSeriesList().getGroup(0).getAxisType();
    }

    public FrameFormat getFrameFormat() {
        return ((ItemModel) getChartItem().getModel()).getFrameFormat();
    }

    public boolean hasTitle() {
        return getChartDoc().hasTitle();
    }

    public boolean hasAxis() {
        return getChartDoc().hasAxis();
    }

    public boolean hasBorder() {
        return getChartDoc().hasBorder();
    }

    public boolean hasDataTable() {
        return getChartDoc().hasDataTable();
    }

    @Override
    public byte getType() {
        return 6;
    }

    @Override
    public Rectangle getClipBounds() {
        ItemModel item = (ItemModel) getChartItem().getModel();
        LineFormat lines = null;
        FrameFormat frame = item.getFrameFormat();
        if (frame != null) {
            lines = frame.getLineFormat();
        }
        int pad = getLineWidthPad(lines);
        // The bounds are copied into hitBounds, so growing the clip leaves the element's own
        // bounds unchanged. For example, frame weight 2 adds 3 pixels to both width and height.
        this.hitBounds.setBounds(getBounds2());
        Rectangle rectangle = this.hitBounds;
        rectangle.width += pad;
        rectangle.height += pad;
        return rectangle;
    }

    // Extra clip padding that makes room for the frame line weight.
    private int getLineWidthPad(LineFormat lines) {
        // A missing line format counts as weight 0. Weights -1 and 0, and any weight other than 1
        // or 2, pad by 1.
        switch (lines == null ? (short) 0 : lines.getWeight()) {
            case -1:
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            default:
                return 1;
        }
    }
}
