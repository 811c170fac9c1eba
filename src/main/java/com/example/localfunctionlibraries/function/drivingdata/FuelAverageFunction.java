/*
 * Supplies the defaults for the fuel-average driving-data screen: the fuel-average rectangle
 * button and FuelAverageChartView as the chart class. All other behaviour comes from
 * AbstractDrivingDataFunction.
 */
package com.example.localfunctionlibraries.function.drivingdata;

import android.app.Activity;

import com.example.localfunctionlibraries.R;
import com.example.localfunctionlibraries.function.drivingdata.chart.FuelAverageChartView;

public class FuelAverageFunction extends AbstractDrivingDataFunction {

    public FuelAverageFunction(Activity activity) {
        super(activity);
    }

    @Override
    protected int getDefaultRectangleButtonId() {
        return R.id.DrivingDataButtonFuelAverage;
    }

    @Override
    protected Class getDefaultChartViewClass() {
        return FuelAverageChartView.class;
    }
}
