package com.tf.cvcalc.view.chart.ctrl;

import com.tf.cvcalc.doc.chart.ChartObject;
import com.tf.cvcalc.doc.chart.SeriesGroupModel;

/**
 * Chart series. Has a list of series, the elements collected from each series and data labels.
 */
public class SeriesCtrl extends CompositeElement{
    private int labelIndex = -1;
    private int seriesIndex = -1;

    public SeriesCtrl(com.tf.cvcalc.doc.chart.ChartModel chartDoc, ChartElement parent){
        super(chartDoc, parent);
    }
    /**
     * initialize series list and data label
     */
    @Override
    public void createChildren(){
        // Children are cleared first so repeated initialisation does not duplicate them.
        disposeChildren();

        SeriesGroupModel series = (SeriesGroupModel) getModel();
        SeriesGroupController mainSeries = new SeriesGroupController(series, this);
        // The index must be stored before collectSeriesData, which reaches the list through
        // getSeriesList.
        this.seriesIndex = addChild(mainSeries);
        mainSeries.createChildren();

        collectSeriesData();

        // Labels are built only when the model has them and every series is visible.
        if (hasDataLabels()){
            ChartTableCtrl labels = new ChartTableCtrl(series.getDataLabels(), this);
            this.labelIndex = addChild(labels);
            getDataTable().createChildren();
        }
    }

    private void collectSeriesData(){
        // Four passive groups gather the per-series parts. They are appended after the series
        // list, in this fixed order.
        PassiveControl backLayer = new PassiveControl(null, this);
        PassiveControl seriesLayer = new PassiveControl(null, this);
        PassiveControl frontLayer = new PassiveControl(null, this);
        PassiveControl titleLayer = new PassiveControl(null,this);
        SeriesGroupController seriesList = getSeriesList();
        int n = seriesList.getChildCount();

        for (int i = 0; i < n; i ++){
            ChartData ele = (ChartData) seriesList.getChild(i);
            backLayer.addChild(ele.getPlotArea());
            backLayer.addChild(ele.getMinLine());
            seriesLayer.addChild(ele.getSeriesList());

            frontLayer.addChild(ele.getMaxLine());

            // Missing axis titles are skipped. The other parts are added as returned.
            if (ele.getAxisTitle((byte) 0) != null) {
                titleLayer.addChild(ele.getAxisTitle((byte) 0));
            }
            if (ele.getAxisTitle((byte) 1) != null) {
                titleLayer.addChild(ele.getAxisTitle((byte) 1));
            }
            if (ele.getAxisTitle((byte) 2) != null) {
                titleLayer.addChild(ele.getAxisTitle((byte) 2));
            }
        }
        addChild(backLayer);
        addChild(seriesLayer);
        addChild(frontLayer);
        addChild(titleLayer);
    }

    /**
     * @return if this chart has data labels and all series are visible
     */
    public boolean hasDataLabels(){
        return ((SeriesGroupModel) getModel()).getDataLabels() != null && isAllVisible();
    }

    public ChartTableCtrl getDataTable(){
        return (ChartTableCtrl) getChild(labelIndex);
    }

    /**
     * return current displaying <code>SeriesGroupController</code>.
     * @return current displaying <code>SeriesGroupController</code>
     */
    public SeriesGroupController getSeriesList(){
        return (SeriesGroupController) getChild(seriesIndex);
    }

    /**
     * return <code>ChartData</code> located at <code>i</code>th position.
     * @param i
     * @return  <code>ChartData</code> located at <code>i</code>th position
     */
    public ChartData getSeries(int i){
        return (ChartData) getSeriesList().getChild(i);
    }

    public final boolean isAllVisible(){
        SeriesGroupController seriesList = getSeriesList();
        int n = seriesList.getChildCount();

        for (int i = 0; i < n; i ++){
            ChartData child = (ChartData) seriesList.getChild(i);
            if (!child.isVisible())
                return false;
        }
        return true;
    }

    /**
     * @return whether the first axis of any series uses a custom scale
     */
    public final boolean hasInvertedValue(){
        SeriesGroupController seriesList = getSeriesList();
        int n = seriesList.getChildCount();

        for (int i = 0; i < n; i ++){
            ChartData child = (ChartData) seriesList.getChild(i);

            if (child.getAxis((byte) 0).isCustomScale())
                return true;
        }
        return false;
    }

    /**
     * @return whether any axis group is drawn in 3D, where the category labels turn with the view
     */
    public final boolean hasRotatedSeries(){
        SeriesGroupController seriesList = getSeriesList();
        for (int i = 0; i < seriesList.getChildCount(); i ++){
            if (((ChartData) seriesList.getChild(i)).is3D())
                return true;
        }
        return false;
    }

    @Override
    public void onLayout(){
        // Both indices return to -1 and stay there until initChildren runs again.
        this.labelIndex = -1;
        this.seriesIndex = -1;
    }
 
    @Override
    public byte getType(){
        return 102;
    }
}
