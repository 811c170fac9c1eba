/*
 * Builds the driving time bar chart: each cruising record becomes a DrivingTimeRecord whose value
 * is a whole minute count, and each bar shows that count in hours. A record whose month or day
 * text cannot be parsed becomes an IllegalRecord, which keeps index 0 and value zero.
 */
package com.example.localfunctionlibraries.function.drivingdata.chart;

import android.content.Context;

import com.example.localfunctionlibraries.R;
import com.example.localfunctionlibraries.function.data.LE02Param;
import com.github.mikephil.charting.data.BarEntry;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;

/**
 * Driving Time Chart View
 */
public class DrivingTimeChartView extends AbstractBarChartView {

    public DrivingTimeChartView(Context context) {
        super(context);
    }

    @Override
    public int getChartViewLayoutId() {
        return R.layout.formitem_drivingdata_drivingtime_chart;
    }

    @Override
    public int getChartViewId() {
        return R.id.DrivingDataDrivingTimeChart;
    }

    @Override
    public DrivingDataRecord newRecord(LE02Param.LE02Cruising cruise, DrivingDataConditions data) {
        try {
            return new DrivingTimeRecord(cruise, data);
        } catch (ParseException e) {
            return new DrivingDataRecord.IllegalRecord();
        }
    }

    /**
     * The total is read from data rather than summed from the records here.
     */
    @Override
    protected double getTotalOfDouble() {
        return data.getTotal().doubleValue();
    }

    @Override
    protected int getYAxisUnitTextId() {
        return R.string.sgm_driving_data_unit_driving_time;
    }

    public static class DrivingTimeRecord extends DrivingDataRecord {

        public DrivingTimeRecord(LE02Param.LE02Cruising cruise, DrivingDataConditions data) throws
            ParseException {
            super(cruise, data);
        }

        @Override
        public void setValue(LE02Param.LE02Cruising cruise) {
            this.value = convertDcmValue(cruise.getCruisingTime());
        }

        /**
         * Treats the input as minutes and rebuilds it from whole hours rounded down plus the
         * leftover rounded up, which rounds fractional minutes up: 125.4 becomes 2 hours and 6
         * minutes, so 126.
         */
        private BigDecimal convertDcmValue(BigDecimal dcmValue) {
            BigDecimal hourInMinute = BigDecimal.valueOf(DrivingDataUtility.toMinute(DrivingDataUtility.toHour
                (dcmValue, RoundingMode.DOWN), DrivingDataUtility.remainderMinute(dcmValue)));
            return hourInMinute;
        }

        /**
         * Bar height is hours to two decimals rounded up, so 126 minutes gives 2.1, and the minute
         * value is passed to the entry as well.
         */
        @Override
        public BarEntry toBarEntry() {
            return new DcmDrivingTimeBarEntry(index,
                DrivingDataUtility.toHour(value, 2, RoundingMode.UP).floatValue(), value);
        }
    }
}
