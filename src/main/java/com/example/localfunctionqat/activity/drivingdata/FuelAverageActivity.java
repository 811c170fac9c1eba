/*
 * Driving-data screen that reuses all of MileageActivity's setup and swaps in only the
 * fuel-average function from the factory.
 */
package com.example.localfunctionqat.activity.drivingdata;

import com.example.localfunctionlibraries.function.LocalContentsFunction;
import com.example.localfunctionlibraries.function.drivingdata.DrivingDataFunction;

/**
 * 平均燃費画面
 */
public class FuelAverageActivity extends MileageActivity {

    @Override
    protected DrivingDataFunction getDrivingDataFunction() {
        return LocalContentsFunction.Factory.getDrivingDataFuelAverage(this, getLocalParam());
    }
}
