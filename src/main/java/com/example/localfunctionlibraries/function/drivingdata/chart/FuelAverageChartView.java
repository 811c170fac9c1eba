/*
 * Draws the fuel average as a line chart. loadChartData reads conditions and data, then sets two
 * line sets on the chart: a visible one with a point for each day or month up to the last position
 * that can hold data, and a hidden flat one that stretches the x axis over every label position
 * plus a margin. Each record keeps the refuelling fuel consumption as given, and the headline
 * figure is the last record's value, not a total.
 */
package com.example.localfunctionlibraries.function.drivingdata.chart;

import android.content.Context;
import android.graphics.Color;

import com.example.localfunctionlibraries.R;
import com.example.localfunctionlibraries.function.data.LE02Param;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class FuelAverageChartView extends AbstractBarLineChartView {

    /**
     * Number of extra x positions the hidden set adds after the last label.
     */
    private static final int DAY_OF_MONTH_MARGIN_RIGHT = 2;

    public FuelAverageChartView(Context context) {
        super(context);
    }

    @Override
    public int getChartViewLayoutId() {
        return R.layout.formitem_drivingdata_fuelaverage_chart;
    }

    @Override
    public int getChartViewId() {
        return R.id.DrivingDataFuelAverageChart;
    }

    @Override
    public void loadChartData() {
        LineChart chart = getLineChartView();
        DrivingDataConditions cond = conditions;
        DrivingData data = this.data;

        // xAxisCount is the number of days in the selected month in daily mode and 12 in monthly
        // mode; maxRecordCount stops at today when the selected month or year is the current one.
        final int xAxisCount = cond.getXAxisCount(data);
        final int maxRecordCount = cond.getMaxRecordCount();

        // Display LineDataSet
        List<Entry> entries = new ArrayList<>();

        // data records
        for (int i = 1; i <= maxRecordCount; i++) {
            // A position with no record gets a 0.0 point, so the line drops to zero there instead
            // of leaving a gap; if today is the 15th of the selected month, points 1 to 15 are
            // made.
            if (data.exists(i)) {
                DrivingDataRecord record = data.getRecord(i);
                // The record's own index is used as x, not the loop counter.
                DrivingDataLineEntry entry = new DrivingDataLineEntry(record.getIndex(), record
                    .getValueOfFloat());
                entries.add(entry);
            } else {
                DrivingDataLineEntry dummy = new DrivingDataLineEntry(i, 0.0F);
                entries.add(dummy);
            }
        }
        final String dataSetName = "Display DataSet";
        LineDataSet set1 = new LineDataSet(entries, dataSetName);
        // Display value
        set1.setDrawValues(false);
        // Line color
        set1.setColor(getColor(R.color.chart_primary_color));
        set1.setFormLineWidth(1F);
        set1.setLineWidth(1f);
        set1.setDrawIcons(false);
        // Marker color
        set1.setCircleRadius(2f);
        set1.setCircleColor(getColor(R.color.chart_primary_color));
        // Marker hole color
        set1.setDrawCircleHole(true);
        set1.setCircleHoleRadius(1f);
        set1.setCircleHoleColor(Color.WHITE);
        // Selected item cross bar
        set1.setHighlightEnabled(true);
        set1.setHighLightColor(getColor(R.color.chart_text_color));
        set1.setHighlightLineWidth(1f);
        set1.setDrawHorizontalHighlightIndicator(false);

        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);

        // x axis
        List<Entry> axisEntries = new ArrayList<>();
        // Entries up to a fixed right margin so that the label at the right end is drawn.
        for (int i = 0; i < xAxisCount + DAY_OF_MONTH_MARGIN_RIGHT; i++) {
            // For a 30-day month the hidden set spans x 0 to 31, and in monthly mode 0 to 13;
            // XAxisLineEntry reports isDraw false, so no marker is drawn for these points.
            XAxisLineEntry entry = new XAxisLineEntry(i, 0F);
            axisEntries.add(entry);
        }
        String axisName = "Hide DataSet";
        LineDataSet axisDataSet = new LineDataSet(axisEntries, axisName);
        axisDataSet.setDrawIcons(false);
        // Zero line width, no circles and no values keep this set invisible; it only fixes the
        // range of the axis.
        axisDataSet.setLineWidth(0F);
        axisDataSet.setDrawCircles(false);
        axisDataSet.setDrawValues(false);
        // Selected item cross bar
        axisDataSet.setHighlightEnabled(false);
        dataSets.add(axisDataSet);

        LineData lineData = new LineData(dataSets);

        chart.setData(lineData);
    }

    @Override
    public DrivingDataRecord newRecord(LE02Param.LE02Cruising cruise, DrivingDataConditions data) {
        try {
            return new FuelAverageRecord(cruise, data);
        } catch (ParseException e) {
            return new DrivingDataRecord.IllegalRecord();
        }
    }

    @Override
    protected int getYAxisUnitTextId() {
        return R.string.sgm_driving_data_unit_fuel_average;
    }

    @Override
    protected double getTotalOfDouble() {
        // Uses the last record's value, while the mileage and driving time charts use data's
        // total.
        return data.lastRecord().getValueOfDouble();
    }

    public static class FuelAverageRecord extends DrivingDataRecord {

        private FuelAverageRecord(LE02Param.LE02Cruising cruise, DrivingDataConditions data) throws
            ParseException {
            super(cruise, data);
        }

        @Override
        public void setValue(LE02Param.LE02Cruising cruise) {
            // Stored as given, with no unit conversion.
            this.value = cruise.getRefuelingFuelConsumption();
        }
    }
}
