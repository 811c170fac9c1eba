/*
 * Builds the mileage bar chart: each cruising record becomes a MileageRecord holding its odometer
 * value, placed at the day or month number worked out by the conditions. A record whose date text
 * cannot be parsed becomes an IllegalRecord with index 0 and value zero, and the total that is
 * shown comes from data.
 */
package com.example.localfunctionlibraries.function.drivingdata.chart;

import android.content.Context;

import com.example.localfunctionlibraries.R;
import com.example.localfunctionlibraries.function.data.LE02Param;

import java.text.ParseException;

/**
 * Mileage Chart View
 */
public class MileageChartView extends AbstractBarChartView {

    public MileageChartView(Context context) {
        super(context);
    }

    @Override
    public int getChartViewLayoutId() {
        return R.layout.formitem_drivingdata_mileage_graph;
    }

    @Override
    public int getChartViewId() {
        return R.id.DrivingDataMileageChart;
    }

    @Override
    public DrivingDataRecord newRecord(LE02Param.LE02Cruising cruise, DrivingDataConditions data) {
        try {
            return new MileageRecord(cruise, data);
        } catch (ParseException e) {
            return new DrivingDataRecord.IllegalRecord();
        }
    }

    @Override
    protected int getYAxisUnitTextId() {
        return R.string.sgm_driving_data_unit_mileage;
    }

    @Override
    protected double getTotalOfDouble() {
        return data.getTotal().doubleValue();
    }

    public static class MileageRecord extends DrivingDataRecord {

        protected MileageRecord(LE02Param.LE02Cruising cruise, DrivingDataConditions data) throws
            ParseException {
            super(cruise, data);
        }

        @Override
        public void setValue(LE02Param.LE02Cruising cruise) {
            // The odometer value is stored as given, without conversion.
            this.value = cruise.getOdoMeter();
        }
    }
}
