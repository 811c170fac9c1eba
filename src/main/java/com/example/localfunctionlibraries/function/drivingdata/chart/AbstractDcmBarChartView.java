/*
 * Restyles the bar chart for the DCM screens with DCM colours, zero side offsets and a
 * DcmRoundRectangleMarker that shows two totals with their units. On draw it scrolls so the last
 * record sits toward the right and highlights the last record's bar. Subclasses supply the first
 * and second total values and units that the marker and MileageFunction's total labels display.
 */
package com.example.localfunctionlibraries.function.drivingdata.chart;

import android.content.Context;
import android.text.TextUtils;

import com.example.localfunctionlibraries.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.renderer.BarChartRenderer;

public abstract class AbstractDcmBarChartView extends AbstractBarChartView {

    /**
     * Data set 0 is the visible record set that AbstractBarChartView adds first, before the hidden
     * set.
     */
    private static final int HIGHLIGHT_DATA_SET_INDEX = 0;
    private static final int HIGHLIGHT_STACK_INDEX = 0;

    AbstractDcmBarChartView(Context context) {
        super(context);
    }

    public abstract boolean isDisplayTotalFirstValue();
    public abstract String getTotalY1stValue();
    public abstract String getTotalY1stUnit();

    public abstract String getTotalY2ndValue();
    public abstract String getTotalY2ndSingleUnit();
    public abstract String getTotalY2ndMultiUnit();

    public abstract String getTotalY2ndUnit();

    @Override
    protected MarkerView getPopupMarker(Context context) {
        return new DcmRoundRectangleMarker(
                context,
                R.layout.dcm_formitem_drivingdata_marker,
                getTotalY1stUnit(),
                getTotalY2ndSingleUnit(),
                getTotalY2ndMultiUnit()
                );
    }

    @Override
    protected int getChartAxisColor() {
        return R.color.dcm_chart_axis_color;
    }

    @Override
    protected int getChartGridColor() {
        return R.color.dcm_chart_light_gray;
    }

    @Override
    protected int getChartTextColor() {
        return R.color.dcm_chart_text_gray_color;
    }

    @Override
    protected int getChartHighlightTextColor() {
        return R.color.dcm_chart_text_color;
    }

    @Override
    protected int getBarChartBackgroundColor() {
        return R.color.dcm_bar_chart_background_color;
    }

    @Override
    protected int getBarChartBackgroundHighlightColor() {
        return R.color.dcm_bar_chart_background_highlight_color;
    }

    /**
     * Unlike the parent version, it reads the label from the conditions even when the data is
     * empty.
     */
    @Override
    public String getTotalYType() {
        return getLocalizedString(conditions.getTotalYType());
    }

    /**
     * A unit carried in the data takes precedence; the string resource is used only when that unit
     * is null or empty.
     */
    public String getYAxisUnit() {
        String unit = data.getYAxisUnit();
        if (!TextUtils.isEmpty(unit)) {
            return unit;
        }
        return getLocalizedString(getYAxisUnitTextId());
    }

    /**
     * Puts the left edge 11 x units before the last record: a last index of 20 gives a left edge
     * of 9.
     */
    @Override
    void moveViewTo(BarLineChartBase chartView) {
        if (data == null || data.isEmpty()) {
            return;
        }
        if (!conditions.isCenterViewTo(data)) {
            return;
        }
        chartView.moveViewToX(data.lastRecord().getIndex() - 11);
    }

    /**
     * Selects the last record's bar in the visible data set after drawing, unless
     * isDefaultHighlighting() is false or there is no last record.
     */
    @Override
    protected void defaultHighlighting(BarLineChartBase chartView) {
        if (data.lastRecord() == null) {
            return;
        }
        if (!isDefaultHighlighting()) {
            return;
        }
        chartView.highlightValue(new Highlight(data.lastRecord().getIndex(), HIGHLIGHT_DATA_SET_INDEX, HIGHLIGHT_STACK_INDEX));
    }

    /**
     * Zero left and right offsets let the bars run to the view's side edges.
     */
    @Override
    protected float getLeftOffset() {
        return 0f;
    }

    @Override
    protected float getRightOffset() {
        return 0f;
    }

    @Override
    protected BarChartRenderer getBarChartRenderer(BarChart chartView) {
        return null;
    }

    /**
     * Always true, so even null or empty data counts as valid here.
     */
    @Override
    protected boolean isValid(DrivingData data) {
        return true;
    }

    @Override
    protected double getTotalOfDouble() {
        return 0.0;
    }
}
