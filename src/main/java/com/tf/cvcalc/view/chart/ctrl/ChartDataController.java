/*
 * Acts as the root controller of one chart. It binds a chart document model to a sheet, which
 * supplies the cell format and the formula context, and to a chart component, which supplies zoom,
 * the host view and the layout policy. createChildren records the chart kind, then adds a header
 * SeriesCtrl, an optional title and an optional legend, and finally records the format id. The
 * data accessors forward to the model and pass the sheet's cell format where formatting is needed.
 * onLayout resets the child indices.
 */
package com.tf.cvcalc.view.chart.ctrl;

import com.tf.cvcalc.base.format.Transform;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.CellFormat;
import com.tf.cvcalc.doc.formula.FormulaContext;

public class ChartDataController extends CompositeElement
            implements ChartController, com.tf.cvcalc.view.chart.ctrl.util.ScalableController {
      /**
       * The sheet that supplies the cell format to every formatting call. setDocument can replace
       * it.
       */
      private com.tf.cvcalc.view.chart.ChartComponent chartView;
      private Sheet document;
      private int headerIndex;
      private int titleIndex;
      private int legendIndex;
      /**
       * Taken from the model's format in createChildren and used as the base id in applyTransform.
       */
      private short formatId;
      private byte kind;

      public ChartDataController(com.tf.cvcalc.doc.chart.ChartDocument cm, Sheet sheet,
                  com.tf.cvcalc.view.chart.ChartComponent chartView) {
            // A null parent makes this the root element. The constructor's last step casts cm to
            // ChartDocument2, so the document must be one.
            super(cm, null);
            this.chartView = chartView;
            this.document = sheet;
            // The painter is stored in the inherited view field and given this controller.
            super.view = new com.tf.cvcalc.view.chart.ChartAreaPainter(this);
            this.legendIndex = -1;
            this.titleIndex = -1;
            this.headerIndex = -1;
            ((com.tf.cvcalc.doc.chart.ChartDocument2)cm).setFormulaContext(new FormulaContext(sheet.getCellFormat()));
      }

      /**
       * With no axis groups the answer is true. With exactly one, it is true when that group's
       * summed series count is 0. With more than one, the model's data count decides. All three
       * cases read the header child, so createChildren must have run.
       */
      public boolean isSingleSeriesOnly() {
            if(this.getHeaderElement().getSeriesList().getChildCount() == 0) {
                  return true;
            } else if(this.getHeaderElement().getSeriesList().getChildCount() == 1) {
                  return ((ChartData)this.getHeaderElement().getSeriesList().getChild(0)).getTotalExtent() ==
                              0;
            } else {
                  return ((com.tf.cvcalc.doc.chart.ChartDocument2)this.getModel()).getDataCount() == 0;
            }
      }

      public float getZoom() {
            return this.chartView.getZoom();
      }

      /**
       * Passed to getCategoryLabels as its labelling switch.
       */
      public boolean isSeriesLabelled() {
            return this.getCellFormat().getOptions().isEnabled();
      }

      public ChartTextController getTitle() {
            return (ChartTextController)this.getChild(this.titleIndex);
      }

      public ItemCtrl getLegend() {
            return (ItemCtrl)this.getChild(this.legendIndex);
      }

      public SeriesCtrl getHeaderElement() {
            return (SeriesCtrl)this.getChild(this.headerIndex);
      }

      /**
       * The axis groups (one ChartData each), or null before createChildren.
       */
      public SeriesGroupController getAxisGroups() {
            return this.getHeaderElement() == null ? null : this.getHeaderElement().getSeriesList();
      }

      @Override
      public void onLayout() {
            // Puts the header, title and legend indices back to -1.
            this.headerIndex = -1;
            this.titleIndex = -1;
            this.legendIndex = -1;
      }

      public byte getKind() {
            return this.kind;
      }

      /**
       * Shows another chart: it reads its cells through this document's cell format, as the
       * constructor sets up. The children are rebuilt by the next refresh.
       */
      public void setChart(com.tf.cvcalc.doc.chart.ChartDocument2 cm) {
            this.setModel(cm);
            cm.setFormulaContext(new FormulaContext(this.getCellFormat()));
      }

      public com.tf.cvcalc.doc.chart.ChartDocument2 getChartModel() {
            return (com.tf.cvcalc.doc.chart.ChartDocument2)this.getModel();
      }

      public com.tf.cvcalc.view.chart.ChartComponent getView() {
            return this.chartView;
      }

      public Sheet getDocument() {
            return this.document;
      }

      public void setDocument(Sheet sheet) {
            this.document = sheet;
      }

      /**
       * Always read from the current sheet, so after setDocument later calls format with the new
       * sheet's cell format. The formula context is rebuilt only by the constructor and setChart.
       */
      public CellFormat getCellFormat() {
            return this.getDocument().getCellFormat();
      }

      public boolean isDocumentChanged(Sheet sheet) {
            // Compares sheet ids, not object identity, so a different Sheet object with the same
            // id counts as unchanged.
            return this.document.getId() != sheet.getId();
      }

      @Override
      public void createChildren() {
            this.disposeChildren();
            // The chart kind is worked out again from the model on every rebuild, before any child
            // is added.
            this.kind = com.tf.cvcalc.doc.chart.util.ChartTypeUtil.getChartType(this.getChartModel());
            com.tf.cvcalc.doc.chart.ChartDocument2 cm = this.getChartModel();
            this.headerIndex = this.addChildAndUpdate(new SeriesCtrl(cm, this));
            // The title child exists only when the model reports text for the host's title text.
            // Otherwise titleIndex stays -1.
            if(cm.hasText(this.getHostView().getText(0, true))) {
                  ChartTextController title = new ChartTextController(cm.getTextModel(), this);
                  title.setTextType((byte) 6);
                  title.updateTextPanel();
                  this.titleIndex = this.addChild(title);
            }

            // Without a root the legend is not built and legendIndex stays -1.
            com.tf.cvcalc.doc.chart.ChartRoot root = cm.getRoot();
            if(root != null) {
                  this.legendIndex = this.addChildAndUpdate(new ItemCtrl(root, this));
            }

            // Records the model's current format id. setFormatId can overwrite it later.
            this.formatId = cm.getFormat().getId();
      }

      /** Rebuilds the element tree, its fonts scaled as the layout's last were. */
      @Override
      public void refresh() {
            // The tree is rebuilt first, then the layout policy, when present, rescales the new
            // tree.
            super.refresh();
            if (this.chartView.getLayoutPolicy() != null) {
                  this.chartView.getLayoutPolicy().rescale();
            }
      }

      @Override
      public byte getType() {
            return 2;
      }

      public short getFormatId() {
            return this.formatId;
      }

      public void setFormatId(short formatId) {
            this.formatId = formatId;
      }

      public void applyTransform(Transform transform, float scale) {
            com.tf.cvcalc.doc.chart.ChartDocument2 cm = this.getChartModel();
            // Hidden charts are left alone. Because the stored formatId is the input, repeated
            // calls transform the same base id rather than compounding earlier results.
            if(this.isVisible()) {
                  cm.getStyle().getFormat().setValue(transform.apply(this.getFormatId(), scale));
            }
      }

      public boolean isVisible() {
            return this.getChartModel().isVisible();
      }

      public Double[] getNumericValues(int i, boolean flag) {
            return this.getChartModel().getNumericValues(i, flag);
      }

      /**
       * Text values are formatted with the sheet's cell format.
       */
      public String[] getStringValues(int i, boolean flag) {
            return this.getChartModel().getStringValues(i, flag, this.getCellFormat());
      }

      /**
       * Combines the host's display options, the series-labelling switch and the sheet's cell
       * format for the model's label lookup.
       */
      public String[] getCategoryLabels(com.tf.cvcalc.doc.chart.SeriesEntry entry, short index) {
            return this.getChartModel().getCategoryLabels(entry, index, this.getHostView().getDisplayOptions(),
                        this.isSeriesLabelled(), this.getCellFormat());
      }

      public Double[] getRawValues(int i) {
            return this.getChartModel().getRawValues(i);
      }

      public String formatValue(CellFormat cellformat, int i, boolean flag) {
            return this.getChartModel().formatValue(cellformat, i, flag);
      }

      public Double[] getRawValuesAt(int i) {
            return this.getChartModel().getRawValuesAt(i);
      }

      public short parseFormatId(byte[] bytes, int i) {
            return this.getChartModel().parseFormatId(bytes, i);
      }

      public int getSeriesCount() {
            return this.getChartModel().getSeriesCount();
      }

      public final com.tf.cvcalc.doc.chart.SeriesValues getSeriesAt(int i) {
            return this.getChartModel().getSeriesAt(i);
      }

      @Override
      public com.tf.cvcalc.view.chart.ChartViewHost getHostView() {
            return this.chartView;
      }
}
