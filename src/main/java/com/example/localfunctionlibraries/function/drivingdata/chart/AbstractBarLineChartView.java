/*
 * Shared set-up for bar and line driving-data charts. drawChartView stores the data and
 * conditions, looks up the chart widget in the Activity by id, and styles both axes, the legend,
 * zoom and the marker. It then calls the subclass's loadChartData, installs an x-axis label
 * renderer, limits and offsets the viewport, and calls moveViewTo and defaultHighlighting. The
 * stored data and conditions are shared state: the formatters, total getters and subclass hooks
 * all read them, so they only give results after a draw.
 */
package com.example.localfunctionlibraries.function.drivingdata.chart;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;

import com.example.localfunctionlibraries.R;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.Utils;

public abstract class AbstractBarLineChartView implements DrivingDataChartView {

    /**
     * Set on each drawChartView call and cleared by initChartView; null until the first draw.
     */
    protected DrivingData data = null;
    protected DrivingDataConditions conditions = null;

    private Context context;

    /**
     * Casts the context to Activity, so a non-Activity context throws. Returns null when the id
     * matches nothing or a widget that is not a BarLineChartBase.
     */
    private BarLineChartBase getChartView() {
        View view = ((Activity) context).findViewById(getChartViewId());
        if (!(view instanceof BarLineChartBase))  {
            return null;
        }
        return (BarLineChartBase) view;
    }

    /**
     * The cast fails with a ClassCastException if the widget under getChartViewId() is a line
     * chart.
     */
    BarChart getBarChartView() {
        return (BarChart) getChartView();
    }

    LineChart getLineChartView() {
        return  (LineChart) getChartView();
    }

    protected abstract void loadChartData();
    protected abstract int getYAxisUnitTextId();
    protected abstract double getTotalOfDouble();

    AbstractBarLineChartView(Context context) {
        this.context = context;
    }

    @Override
    public void initChartView() {
        BarLineChartBase chartView = getChartView();
        if (chartView == null) {
            return;
        }
        chartView.setNoDataText("");
        // Clears the data so getYAxisUnit, getTotalYValue and getTotalYType return "" until the
        // next draw.
        this.data = null;
    }

    @Override
    public final void drawChartView(DrivingData data, DrivingDataConditions conditions) {
        BarLineChartBase chartView = getChartView();
        // Data and conditions are stored before the null-view return, so the getters still reflect
        // this draw when no chart widget exists.
        this.data = data;
        this.conditions = conditions;
        if (chartView == null) {
            return;
        }

        int xAxisLabelCount = getXAxisLabelDisplayCount();

        YAxis rightAxis = chartView.getAxisRight();
        rightAxis.setEnabled(false);

        YAxis leftAxis = chartView.getAxisLeft();
        leftAxis.removeAllLimitLines();
        leftAxis.setAxisMinimum(0);
        leftAxis.setDrawZeroLine(true);
        leftAxis.setZeroLineWidth(1f);
        leftAxis.setZeroLineColor(getColor(getChartAxisColor()));
        leftAxis.setTypeface(Typeface.DEFAULT);
        leftAxis.setTextSize(10);
        leftAxis.setTextColor(getColor(getChartTextColor()));
        leftAxis.setValueFormatter(getYAxisLabelFormatter());
        // A new YAxisLabelRenderer replaces the left-axis renderer on every draw.
        chartView.setRendererLeftYAxis(
                new YAxisLabelRenderer(
                        chartView.getViewPortHandler(),
                        leftAxis,
                        chartView.getTransformer(leftAxis.getAxisDependency())));
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftAxis.setXOffset(6f);
        leftAxis.setYOffset(-10f);
        leftAxis.setAxisLineColor(Color.TRANSPARENT);
        // Extra space above the largest value, so the top bar does not touch the view edge.
        leftAxis.setSpaceMax(10f);
        leftAxis.setLabelCount(4);
        leftAxis.setGridLineWidth(1f);
        leftAxis.setGridColor(getColor(getChartGridColor()));
        leftAxis.setDrawGridLinesBehindData(true);

        XAxis xAxis = chartView.getXAxis();
        xAxis.setAxisLineWidth(1f);
        xAxis.setAxisLineColor(getColor(getChartAxisColor()));
        xAxis.setTypeface(Typeface.DEFAULT);
        xAxis.setTextSize(10);
        xAxis.setTextColor(getColor(getChartTextColor()));
        xAxis.setValueFormatter(getXAxisLabelFormatter());
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelCount(xAxisLabelCount);
        xAxis.setGranularity(1f);
        xAxis.setDrawGridLines(false);
        xAxis.setAvoidFirstLastClipping(true);

        Legend legend = chartView.getLegend();
        legend.setEnabled(false);

        chartView.setScaleEnabled(false);
        chartView.setPinchZoom(false);
        chartView.setDoubleTapToZoomEnabled(false);
        chartView.animateY(500, Easing.Linear);
        chartView.setDescription(null);

        // The marker is built on each draw, after the data is stored, because its unit text comes
        // from getYAxisUnit().
        MarkerView marker = getPopupMarker(context);
        marker.setChartView(chartView);
        chartView.setMarker(marker);

        // loadChartData must run before the x-axis renderer, the visible-range limit and the
        // centring, because those work on the chart's data.
        loadChartData();
        XAxisLabelRenderer xAxisRenderer = createXAxisRenderer(chartView);
        chartView.setXAxisRenderer(xAxisRenderer);

        // When the records do not all fit on screen, the visible x range is capped at the label
        // display count and the chart scrolls.
        if (!conditions.inScreen(data)) {
            chartView.setVisibleXRangeMaximum(xAxisLabelCount);
        }
        offsetChartView(chartView);
        moveViewTo(chartView);

        defaultHighlighting(chartView);
    }

    /**
     * False for null or empty data.
     */
    protected boolean isValid(DrivingData data) {
        if (data == null) {
            return false;
        }
        return !data.isEmpty();
    }

    protected float getTopOffset() {
        return 15f;
    }

    protected float getLeftOffset() {
        return 15f;
    }

    protected float getRightOffset() {
        return 15f;
    }

    protected float getBottomOffset() {
        return 15f;
    }

    protected MarkerView getPopupMarker(Context context) {
        return new RoundRectangleMarker(
                context, R.layout.formitem_drivingdata_marker, getYAxisUnit()
        );
    }

    private void offsetChartView(BarLineChartBase chartView) {
        chartView.setViewPortOffsets(
                Utils.convertDpToPixel(getLeftOffset()),
                Utils.convertDpToPixel(getTopOffset()),
                Utils.convertDpToPixel(getRightOffset()),
                Utils.convertDpToPixel(getBottomOffset())
        );
    }

    protected int getChartAxisColor() {
        return R.color.chart_axis_color;
    }

    protected int getChartGridColor() {
        return R.color.chart_light_gray;
    }

    protected int getChartTextColor() {
        return R.color.chart_text_color;
    }

    protected int getChartHighlightTextColor() {
        return R.color.chart_primary_color;
    }

    private XAxisLabelRenderer createXAxisRenderer(BarLineChartBase chartView) {
        XAxisLabelRenderer renderer = new XAxisLabelRenderer(chartView);
        renderer.setMaximumLabel(conditions.getXAxisLabelMaximum(data));
        renderer.setMinimumLabel(conditions.getXAxisLabelMinimum(data));
        renderer.setCurrentLabel(conditions.getCurrentXAxisLabel());
        renderer.setCurrentLabelTypeface(Typeface.DEFAULT_BOLD);
        renderer.setCurrentLabelColor(getColor(getChartHighlightTextColor()));
        return renderer;
    }

    private int getXAxisLabelDisplayCount() {
        return conditions.getXAxisLabelDisplayCount();
    }

    /**
     * Returns "" when there is no data, which also blanks the unit inside YAxisLabelFormatter.
     */
    public String getYAxisUnit() {
        if (data == null || data.isEmpty()) {
            return "";
        }
        return getLocalizedString(getYAxisUnitTextId());
    }

    public String getTotalYValue() {
        if (data == null || data.isEmpty()) {
            return "";
        }
        return DrivingDataUtility.formatNumber(getTotalOfDouble());
    }

    public String getTotalYType() {
        if (data == null || data.isEmpty()) {
            return "";
        }
        return getLocalizedString(conditions.getTotalYType());
    }

    /**
     * Centres on the last record's x only when the conditions ask for it and a last record exists.
     */
    void moveViewTo(BarLineChartBase chartView) {
        if (!conditions.isCenterViewTo(data)) {
            return;
        }
        if (data.lastRecord() == null) {
            return;
        }
        chartView.centerViewTo(data.lastRecord().getIndex(), 0f, chartView.getAxisLeft().getAxisDependency());
    }

    /**
     * Returns 0 when no context is held. On API 23 and later the colour is resolved against the
     * context's theme.
     */
    protected int getColor(int id) {
        if (this.context == null) {
            return 0;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getResources().getColor(id, context.getTheme());
        }
        return context.getResources().getColor(id);
    }

    String getLocalizedString(int id) {
        if (context == null) {
            return "";
        }
        return context.getResources().getString(id);
    }

    class XAxisLabelFormatter extends ValueFormatter {
        @Override
        public String getFormattedValue(float number) {
            return DrivingDataUtility.formatNumber("####", number);
        }
    }
    private ValueFormatter getXAxisLabelFormatter() {
        return new XAxisLabelFormatter();
    }

    class YAxisLabelFormatter extends ValueFormatter {
        @Override
        public String getFormattedValue(float number) {
            return DrivingDataUtility.formatNumber(number) + getYAxisUnit();
        }
    }
    private ValueFormatter getYAxisLabelFormatter() {
        return new YAxisLabelFormatter();
    }

    /**
     * Empty hook; subclasses override it to select a bar after drawing.
     */
    protected void defaultHighlighting(BarLineChartBase chartView) {
    }

    /**
     * Subclasses can return false to skip the default highlight.
     */
    boolean isDefaultHighlighting() {
        return true;
    }
}
